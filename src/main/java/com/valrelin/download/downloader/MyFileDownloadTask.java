/*
 * Describes one resumable download: its state, id, title, source URL and save path. It runs the
 * download on a MyFileDownloader thread. The inner recorder receives progress from that thread,
 * writes it into the task's size, position and state fields, and tells the listener about
 * completion or errors. pause, toStart and start move the task between states, while toString and
 * fromString save and restore it as one separator-joined line.
 */
package com.valrelin.download.downloader;

import java.io.File;

public class MyFileDownloadTask{
	
	private static final String TAG="MyFileDownloadTask";
	
	public enum DL_TASK_STATE{
		DL_DOWNLOADING,
		DL_ERROR,
		DL_PAUSE,
		DL_TO_START,
		DL_COMPLETE
	};
	
	private DL_TASK_STATE mState;
	private String mUrl;
	private int mTaskID;
	private String mTaskTitle;
	private String mSaveTo;
	
	private int fileTotalSize;
	/**
	 * Bytes received so far as reported by the downloader, including bytes already in the
	 * temporary file when a download resumes.
	 */
	private int curPostion;
	
	private MyFileDownloader mDl;
	private MyProgressRec mRec;
	private IDonwloadTaskStateListener mListener;
	

	// copies the task data only; downloader, recorder and listener are not copied.
	public MyFileDownloadTask makeCopy(){
		MyFileDownloadTask rlt = new MyFileDownloadTask();
		rlt.mState=this.mState;
		rlt.mTaskID=this.mTaskID;
		rlt.mTaskTitle=this.mTaskTitle;
		rlt.mUrl=this.mUrl;
		rlt.mSaveTo=this.mSaveTo;
		rlt.fileTotalSize=this.fileTotalSize;
		rlt.curPostion=this.curPostion;
		return rlt;
	}

	public DL_TASK_STATE getState(){
		return this.mState;
	}
	
	public String getUrl(){
		return this.mUrl;
	}
	
	public int getId(){
		return this.mTaskID;
	}
	public String getTitle(){
		return this.mTaskTitle;
	}
	
	public String getSaveTo(){
		return this.mSaveTo;
	}
	
	public int getFileSize(){
		return this.fileTotalSize;
	}
	
	public int getCurPosition(){
		return this.curPostion;
	}
	
	protected MyFileDownloadTask(){
		
	}

	public MyFileDownloadTask(int taskId, String taskTitle, String urlStr, String saveTo, int totalSize, int postion, DL_TASK_STATE state){
		
		this.mState=state;
		this.mTaskID=taskId;
		this.mTaskTitle=taskTitle;
		this.mUrl=urlStr;
		this.mSaveTo=saveTo;
		this.mRec=new MyProgressRec();
		this.fileTotalSize=totalSize;
		this.curPostion=postion;
	}
	
	public void setDownloadProcessListener(IDonwloadTaskStateListener listner){
		this.mListener=listner;
	}
	
	
	public void start(){
		// -1 marks the size as unknown until the downloader reports it through onTotalSize.
		fileTotalSize=-1;
		
		// The old thread sees its stop flag only after its current read, so it can still be
		// finishing that read while the new one starts.
		if(mDl!=null){
			mDl.setmToStop(true);
			mDl=null;
		}
		
		// The downloader ignores the start position passed here and resumes from the length of the
		// existing temporary file.
		mDl=new MyFileDownloader(mUrl, 0, mSaveTo, mRec);
		mState=DL_TASK_STATE.DL_DOWNLOADING;
		mDl.start();
	}
	
	public void pause(){
		// Pausing a running task stops its thread, and the temporary file is kept for a later
		// resume.
		if(this.mState==DL_TASK_STATE.DL_DOWNLOADING){
			mDl.setmToStop(true);
			mDl=null;
			
			mState=DL_TASK_STATE.DL_PAUSE;
		}else if(this.mState==DL_TASK_STATE.DL_TO_START){
			mState=DL_TASK_STATE.DL_PAUSE;
		}
	}
	
	/**
	 * This only marks the task as waiting; the download itself begins when start is called.
	 */
	public void toStart(){
		if(this.mState==DL_TASK_STATE.DL_PAUSE
				|| this.mState==DL_TASK_STATE.DL_ERROR)
			this.mState=DL_TASK_STATE.DL_TO_START;
	}
	
	
	/**
	 * These callbacks run on the downloader thread, so the task's fields and the listener are
	 * updated from that thread.
	 */
	class MyProgressRec implements IDownloadProcessRecorder{

		@Override
		public void onProcessChanged(int position) {
			curPostion=position;
			
		}

		@Override
		public void onTotalSize(int size) {
			fileTotalSize=size;
			
		}

		@Override
		public void onComplete() {
			mState=DL_TASK_STATE.DL_COMPLETE;
			
			if(mListener!=null)
				mListener.onComplete(String.valueOf(mTaskID));
			
		}

		@Override
		public void onError() {
			mState=DL_TASK_STATE.DL_ERROR;
			
			if(mListener!=null)
				mListener.onError(String.valueOf(mTaskID));
			
		}
	};
	
	@Override
	public String toString(){
		
		// Six fields are joined by "||" and the state is left out; for example, id 7, size 100 and
		// position 40 give "7||title||url||path||100||40".
		return this.mTaskID+savedStringSeparator+this.mTaskTitle+savedStringSeparator+this.mUrl+savedStringSeparator+this.mSaveTo+savedStringSeparator+
		this.fileTotalSize+savedStringSeparator+this.curPostion;
	}
	
	static final String savedStringSeparator="||";
	static final String savedStringSeparatorexp="\\|\\|";
	public static MyFileDownloadTask fromString(String str){
		
		String[] sections = str.split(savedStringSeparatorexp);
		// A title, URL or path containing "||" splits into more than six sections and yields null;
		// a non-numeric id, size or position makes parseInt throw.
		if(sections.length!=6){
			return null;
		}
		// Restored tasks always start paused, whatever state they were in when saved.
		return new MyFileDownloadTask(Integer.parseInt(sections[0]), sections[1], sections[2], sections[3], Integer.parseInt(sections[4]), Integer.parseInt(sections[5]),
				DL_TASK_STATE.DL_PAUSE);
		
	}
	
	public void destory(){
		if(mDl!=null){
			// The downloader deletes the temporary file itself when it sees this flag after its
			// current read.
			mDl.setmToDelete(true);
			mDl=null;
		}
		// A task that is not downloading has no thread left to remove its partial file.
		if(mState!=DL_TASK_STATE.DL_DOWNLOADING){
			new File(mSaveTo+".mfetmp").delete();
		}
	}
}
