package com.valrelin.download.downloader;

public interface IDownloadProcessRecorder {
	
	// total file size of downloading.
	public void onTotalSize(int size);
	
	//some bytes has been downloaded.
	public void onProcessChanged(int position);
	
	public void onComplete();
	
	public void onError();
}
