/*
 * Stand-in for GreenDroid's AsyncImageView: shows a default image until its picture is there.
 * The picture is read from its local file; a missing one is first downloaded from its url to
 * that file through the app's own MfeImageRequest.
 */
package greendroid.widget;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valrelin.util.MfeGenericTaskStackExecutor;
import com.valrelin.util.MfeShortFileDownloadTask.MfeShortFileDownloadTaskCallback;

import greendroid.image.MfeImageRequest;

/**
 * Decodes a stored picture on the calling thread and keeps no memory cache, whereas GreenDroid's
 * view decodes off the main thread and caches bitmaps in memory.
 */
public class AsyncImageView extends ImageView {

	public interface OnImageViewLoadListener {
		void onLoadingStarted(AsyncImageView imageView);

		void onLoadingEnded(AsyncImageView imageView, Bitmap image);

		void onLoadingFailed(AsyncImageView imageView, Throwable throwable);
	}

	private int mDefaultResId;
	private Drawable mDefaultDrawable;
	private boolean mPicX;
	private String mLocalFile;
	private OnImageViewLoadListener mListener;

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPicX(boolean picX) {
		mPicX = picX;
	}

	public void setDefaultImageResource(int resId) {
		mDefaultResId = resId;
		mDefaultDrawable = null;
		setImageResource(resId);
	}

	public void setDefaultImageDrawable(Drawable drawable) {
		mDefaultDrawable = drawable;
		mDefaultResId = 0;
		setImageDrawable(drawable);
	}

	public void setOnImageViewLoadListener(OnImageViewLoadListener listener) {
		mListener = listener;
	}

	/** A picture with no local file of its own is kept in the app's cache. */
	public void setUrl(String url) {
		if (url == null) {
			mLocalFile = null;
			showDefault();
		} else {
			setLocalFileOrUrl(new File(getContext().getCacheDir(), "img" + url.hashCode()).getPath(), url);
		}
	}

	public void setLocalFileOrUrl(final String localFile, String url) {
		mLocalFile = localFile;
		if (showLocal(localFile) || url == null)
			return;
		showDefault();
		if (mListener != null)
			mListener.onLoadingStarted(this);
		new MfeImageRequest(getContext(), localFile, url, new MfeShortFileDownloadTaskCallback() {
			public void onStart(Object id, String u, String file) {
			}

			public void onError(Object id, String u, String file) {
				// The listener gets a null throwable on failure, whereas GreenDroid's view passes
				// on the error that ended its request.
				if (mListener != null)
					mListener.onLoadingFailed(AsyncImageView.this, null);
			}

			public void onEnd(Object id, String u, String file) {
				if (file.equals(mLocalFile))
					showLocal(file);
			}
		}, localFile, MfeGenericTaskStackExecutor.StackType.FILO).load();
	}

	private boolean showLocal(String localFile) {
		if (localFile == null || !new File(localFile).exists())
			return false;
		Bitmap bitmap = BitmapFactory.decodeFile(localFile);
		if (bitmap == null)
			return false;
		setImageBitmap(bitmap);
		if (mListener != null)
			mListener.onLoadingEnded(this, bitmap);
		return true;
	}

	private void showDefault() {
		if (mDefaultDrawable != null)
			setImageDrawable(mDefaultDrawable);
		else if (mDefaultResId != 0)
			setImageResource(mDefaultResId);
	}
}
