/*
 * Shows a non-cancelable horizontal progress dialog while a MyFileDownloader fetches a URL into a
 * local path. Callers chain setSourceFile, setSavedFile and setDownloadListener, then call
 * startDownload. The downloader's recorder callbacks post byte counts to a Handler, which converts
 * them to kilobytes for the bar. Completion and failure are forwarded to the listener.
 */
package com.valrelin.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valrelin.download.downloader.IDownloadProcessRecorder;
import com.valrelin.download.downloader.MyFileDownloader;
import com.valrelin.util.GenericUtil;

import java.io.UnsupportedEncodingException;

public class MfeDownloadDialog extends ProgressDialog {
  private final static String PROGRESS_NUMBER_FORMAT = "%1d(k)/%2d(k)";
  private String mTargetFilePath;
  private String mSourceFilePathUrl;
  private MfeDownloadDialogListener mListener;
  private static final int MSG_MAX_SIZE = 0;
  private static final int MSG_PROGRESS_UPDATE = 1;
  /**
   * Downloader callbacks go through this handler so that setMax and setProgress run on the thread
   * that created the dialog. The division truncates, so 1536 bytes shows as 1 k.
   */
  private Handler mProgressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
        case MSG_MAX_SIZE:
          setMax(msg.arg1/1024);
          break;
        case MSG_PROGRESS_UPDATE:
          setProgress(msg.arg1/1024);
          break;
        default:
          break;
      }
    }
  };

  public MfeDownloadDialog(Context context) {
    super(context);
    setCancelable(false);
    setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    setProgressNumberFormat(PROGRESS_NUMBER_FORMAT);
  }
  
  /**
   * Returns null instead of this when UTF-8 encoding fails, so a call chained on the result would
   * throw. mSourceFilePathUrl then keeps its previous value.
   */
  public MfeDownloadDialog setSourceFile(String filepath, GenericUtil.PROTOCAL_ENUM protocal) {
    MfeDownloadDialog rlt = this;
    filepath = GenericUtil.makeUrl(filepath, protocal);
    try {
      mSourceFilePathUrl = GenericUtil.encodeURL(filepath, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      rlt = null;
    }
    
    return rlt;
  }
  
  public MfeDownloadDialog setSavedFile(String filepath) {
    mTargetFilePath = filepath;
    return this;
  }
  
  public MfeDownloadDialog setDownloadListener(MfeDownloadDialogListener l) {
    mListener = l;
    return this;
  }
  
  public void startDownload() {
    show();
    // mSourceFilePathUrl and mTargetFilePath must already be set, because startDownload does not
    // check them. The dialog is shown before the downloader starts.
    MyFileDownloader dld = new MyFileDownloader(mSourceFilePathUrl, 0, mTargetFilePath,new MyProgressRec());
    dld.start();
  }
  
  private class MyProgressRec implements IDownloadProcessRecorder {

    @Override
    public void onProcessChanged(int position) {
      mProgressHandler.sendMessage(mProgressHandler.obtainMessage(MSG_PROGRESS_UPDATE, position, position));
    }

    @Override
    public void onTotalSize(int size) {
      mProgressHandler.sendMessage(mProgressHandler.obtainMessage(MSG_MAX_SIZE, size, size));      
    }

    @Override
    public void onComplete() {
      // Runs on the downloader's calling thread, not through the handler. mListener must be set
      // before this fires, or the call throws a NullPointerException. The dialog is not dismissed
      // here; the listener receives it for that.
      mListener.onCompleted(MfeDownloadDialog.this, mSourceFilePathUrl, mTargetFilePath);
    }

    @Override
    public void onError() {
      mListener.onError(MfeDownloadDialog.this, mSourceFilePathUrl, mTargetFilePath);
    }
    
  }
}
