/*
 * Receives a download task's id, as a string, when the task fails or finishes.
 */
package com.valrelin.download.downloader;

public interface IDonwloadTaskStateListener {
	
	public void onError(String taskId);
	
	public void onComplete(String taskId);
}
