/*
 * Downloads one URL to a local path when run and reports start, end or error to a callback.
 * Results travel as messages to FileHandler. Because FileHandler is built in the constructor, it
 * is bound to the constructing thread's Looper, so the callback methods run on that thread and not
 * on the downloading one. It must therefore be constructed on a thread that has a Looper, such as
 * the UI thread.
 */
package com.valrelin.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MfeShortFileDownloadTask implements Runnable {
	private static final String TAG = "MfeShortFileDownloadTask";
    String url;
    Object taskId;
    String localPath;
    MfeShortFileDownloadTaskCallback callback;
    FileHandler fileHandler;
    private static final int ON_START = 0x100;
    private static final int ON_ERROR = 0x101;
    private static final int ON_END = 0x102;
	/**
	 * Holds copies of the task's id, URL and local path, so each callback receives the values the
	 * task was built with; a null callback turns every message into a no-op.
	 */
	private class FileHandler extends Handler {
		private String mLocalStorageFile = null;
		private String mUrl;
		private MfeShortFileDownloadTaskCallback mCallback;
		private Object mTaskId;

		private FileHandler(String url, MfeShortFileDownloadTaskCallback callback, String localStorageFile, Object taskId) {
			this.mUrl = url;
			this.mCallback = callback;
			this.mLocalStorageFile = localStorageFile;
			this.mTaskId = taskId;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ON_START:
				if (mCallback != null) {
					mCallback.onStart(mTaskId, mUrl, mLocalStorageFile);
				}
				break;
			case ON_ERROR:
				if (mCallback != null) {
					mCallback.onError(mTaskId, mUrl, mLocalStorageFile);
				}
				break;
			case ON_END:
				if (mCallback != null) {
					mCallback.onEnd(mTaskId, mUrl, mLocalStorageFile);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	public MfeShortFileDownloadTask(String url, String localPath, Object taskId, MfeShortFileDownloadTaskCallback callback) {
		this.url = url;
		this.localPath = localPath;
		this.taskId = taskId;
		this.callback=callback;
		this.fileHandler = new FileHandler(url, callback, localPath, taskId);
	}

	@Override
	public void run() {
	        Log.v(TAG, "task started: url="+url);
		fileHandler.sendMessage(Message.obtain(fileHandler, ON_START));

		// ON_START is sent before the download begins, followed by ON_END on a true result or
		// ON_ERROR on a false one.
		if(GenericUtil.downloadOneFile(url, localPath, false)){
			Log.v(TAG, "task end: url="+url);
			fileHandler.sendMessage(Message.obtain(fileHandler, ON_END));

		}else{
			Log.v(TAG, "task error: url="+url);

			fileHandler.sendMessage(Message.obtain(fileHandler, ON_ERROR));
		}
	}

	public interface MfeShortFileDownloadTaskCallback{
		  void onStart(Object id, String url, String localStorageFile);
		  void onError(Object id, String url, String localStorageFile);
		  void onEnd(Object id, String url, String localStorageFile);
	}
}
