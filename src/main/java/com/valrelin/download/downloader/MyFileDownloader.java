/*
 * Downloads one URL on its own thread into a temporary file named after the target with ".mfetmp"
 * appended, resuming from that file's length with an HTTP Range request. Each attempt first asks
 * for the remote size, then copies the response in 1 KB chunks and reports the running byte count
 * to the recorder. When the download is complete, the temporary file is renamed to the target and
 * onComplete is called. Other threads can end the run early with the stop flag, which keeps the
 * partial file, or the delete flag, which removes it. Socket timeouts retry the whole attempt;
 * other failures report onError and end the thread.
 */
package com.valrelin.download.downloader;

import android.util.Log;

import com.valrelin.util.GenericUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class MyFileDownloader extends Thread {

	private static final String TAG="MyFileDownloader";
	
	private String mURL;
	private int mStartPosition;
	private int mDownloadedSize;
	private String mTargetFile;
	
	/**
	 * Volatile because another thread sets these flags while run reads them between chunks.
	 */
	private volatile boolean mToStop;
	private volatile boolean mToDelete;

	private IDownloadProcessRecorder mPosRecorder;
	
	/**
	 * The number of consecutive timeouts tolerated before the run gives up.
	 */
	public int RETRY_TIMES=30;

	/**
	 * 
	 * @param url
	 * @param startPosition 	
	 * 			Ignored. bcause if the temp file also exist, it should start from the end.  
	 * @param targetFile
	 * @param posRecorder
	 */
	public MyFileDownloader(String url, int startPosition, String targetFile, IDownloadProcessRecorder posRecorder) {
		mURL = url;
		mStartPosition = 0;
		mDownloadedSize = 0;
		mTargetFile = targetFile;
		mPosRecorder = posRecorder;
		this.mToStop = false;
	}

	public boolean ismToStop() {
		return mToStop;
	}

	public void setmToStop(boolean mToStop) {
		this.mToStop = mToStop;
	}

	public void setmToDelete(boolean mToDelete) {
		this.mToDelete = mToDelete;
	}

	public synchronized void run() {
		int retry=0;
		while (true) {
			File target=null;
			FileOutputStream out = null;
			HttpURLConnection httpConnection = null;
			try {
				// The remote size is narrowed to int; a size of zero or less is reported as an
				// error and not retried.
				int totalSize = (int) GenericUtil.getRemoteFileSize(mURL);
				if (totalSize > 0) {
					this.mPosRecorder.onTotalSize(totalSize);

					InputStream in = null;

					target = new File(this.mTargetFile + ".mfetmp");
					target.getParentFile().mkdirs();

					//=========================
					//Check if tempfile exist, go on download from the end of file.
					//=========================
					if (target.exists()) {
						// Every attempt, including a retry after a timeout, resumes from the bytes
						// already flushed to disk; for example, a 4096-byte temporary file sends
						// "bytes=4096-".
						this.mStartPosition = (int) target.length();
					}
					this.mDownloadedSize = this.mStartPosition;

					URL url = new URL(mURL);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(5000);
					httpConnection.setReadTimeout(5000);
					httpConnection.setRequestProperty("User-Agent", "NetSoft");
	
					String sProperty = "bytes=" + this.mStartPosition + "-";
					
					httpConnection.setRequestProperty("RANGE", sProperty);
	
					in = httpConnection.getInputStream();
					// A server that ignores the range sends the whole file, which is then written
					// from the start.
					boolean whole = this.mStartPosition > 0 && httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
					if (whole)
						this.mDownloadedSize = 0;
	
					byte[] buffer = new byte[1024];
					// Appends when resuming, but overwrites when the server is sending the whole
					// file again.
					out = new FileOutputStream(target, !whole);
	
					//=====================
					//Progress loop for downloading
					//=====================
					int nRead;
					// The flags are checked after each read, so the chunk read when a flag is set
					// is never written.
					while ((nRead = in.read(buffer, 0, 1024)) > 0 && !this.mToStop && !this.mToDelete) {
						byte[] newBuf = new byte[nRead];
						GenericUtil.copyByteArray(buffer, newBuf, nRead);

						if(out!=null)	out.write(newBuf);
						// Flushing every chunk keeps the file length equal to the bytes counted,
						// so a resume requests the right offset.
						if(out!=null)	out.flush();

						mDownloadedSize += nRead;

						this.mPosRecorder.onProcessChanged(mDownloadedSize);
						
						// Resetting here makes RETRY_TIMES count only timeouts that happen with no
						// data received in between.
						retry=0;
					}
					
					if (this.mToDelete){
						if(out!=null)	out.close();
						if(target!=null)	target.delete();
						if(httpConnection!=null)	httpConnection.disconnect();
						return;
					}
					
					// Completion needs the stream to have ended and the byte count to equal the
					// size queried at the start of this attempt.
					if ( !this.mToStop
							&& nRead <= 0 
							&& mDownloadedSize == totalSize) {
	
						if(out!=null)	out.flush();

						if(out!=null)	out.close();
						if(httpConnection!=null)	httpConnection.disconnect();
						httpConnection = null;
	
						//if download is complete, rename the temp file.
						File theFile = new File(mTargetFile);
						// The existing target is removed first so that the temporary file can be
						// renamed into its place.
						theFile.delete();
	
						if (target!=null && target.renameTo(theFile))
							this.mPosRecorder.onComplete();
						else
							this.mPosRecorder.onError();
						return;
					}else if (this.mToStop) {
						// A stop reports nothing to the recorder and leaves the partial file in
						// place for a resume.
						if(out!=null)	out.flush();

						if(out!=null)	out.close();
						if(httpConnection!=null)	httpConnection.disconnect();
						httpConnection = null;
						
						return;
					} else {
						// the stream ended short of or past the total size
						out.close();
						httpConnection.disconnect();
						this.mPosRecorder.onError();
						return;
					}
				} else {
					this.mPosRecorder.onError();
					return;
				}
			} catch (MalformedURLException e) {
				this.mPosRecorder.onError();
				Log.v(TAG, "Download URL exception.");
				return;
			} catch (FileNotFoundException e) {
				// HttpURLConnection also raises this for a not-found response, and such a failure
				// is not retried.
				this.mPosRecorder.onError();
				Log.v(TAG, "Download FileNotFoundException.");
				return;
			} catch (SocketTimeoutException e) {
				try{
					if(out!=null)	out.flush();

					if(out!=null)	out.close();
					if(httpConnection!=null)	httpConnection.disconnect();
				}catch(IOException ex){}
				
				retry++;
				Log.v(TAG, "Download SocketTimeoutException: retry="+retry);
				// With 30, timeouts 1 through 30 start a new attempt, and the 31st consecutive
				// timeout ends the run with onError.
				if(RETRY_TIMES>=retry)
					continue;
				
				this.mPosRecorder.onError();
				Log.v(TAG, "Download SocketTimeoutException exceed retry times:"+this.RETRY_TIMES);
				
				return;
			} catch (IOException e) {
				
				try{
					if(out!=null)	out.flush();

					if(out!=null)	out.close();
					if(httpConnection!=null)	httpConnection.disconnect();
				}catch(IOException ex){}
				
				// Any other I/O failure ends the run without a retry.
				this.mPosRecorder.onError();
				Log.v(TAG, "Download IOException.");

				return;
			} 
					
		}// end while
	}//end run()
}
