/*
 * Describes one download of a URL into a local file and hands it to a shared executor when load is
 * called. That executor sits in a static field chosen by the first request built in the process,
 * so its stack type decides FIFO or FILO and later requests reuse it whatever type they pass. load
 * wraps the URL, local file, task id and current callback into a new MfeShortFileDownloadTask.
 */
package greendroid.image;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.valrelin.util.MfeGenericTaskStackExecutor;
import com.valrelin.util.MfeShortFileDownloadTask;
import com.valrelin.util.MfeShortFileDownloadTask.MfeShortFileDownloadTaskCallback;

import greendroid.util.GDUtils;

public class MfeImageRequest {

    private Context mContext;
    private String mUrl;
    private MfeShortFileDownloadTaskCallback mCallback;
    private BitmapFactory.Options mOptions;
    private ImageProcessor mBitmapProcessor;
    public String mLocalStorageFile = null;

    private Object mTaskId;

    private static MfeGenericTaskStackExecutor sExecutor;

    public MfeImageRequest(Context ctx, Object taskId, String url, MfeShortFileDownloadTaskCallback callback,
            ImageProcessor bitmapProcessor, BitmapFactory.Options options, String localStorageFile, MfeGenericTaskStackExecutor.StackType stackType) {

        // Assigned only while no executor exists yet, so the shared executor stays fixed after the
        // first request.
        if (sExecutor == null) {
            switch (stackType) {
            case FIFO:
                sExecutor = GDUtils.getMfeFIFOStackTaskExecutor(ctx);
                break;
            case FILO:
                sExecutor = GDUtils.getMfeFILOStackTaskExecutor(ctx);
                break;
            default:
            }
        }
        mContext = ctx;
        mUrl = url;
        mCallback = callback;
        mBitmapProcessor = bitmapProcessor;
        mOptions = options;
        mLocalStorageFile = localStorageFile;
        mTaskId = taskId;
    }

    public MfeImageRequest(Context ctx, Object taskId, String url, MfeShortFileDownloadTaskCallback callback, 
            String localStorageFile, MfeGenericTaskStackExecutor.StackType stackType) {
        // Delegates to the seven-argument form with no image processor, which in turn passes null
        // options.
        this(ctx, taskId, url, callback, null, localStorageFile, stackType);
    }

    public MfeImageRequest(Context ctx, Object taskId, String url, MfeShortFileDownloadTaskCallback callback,
            ImageProcessor bitmapProcessor, String localStorageFile, MfeGenericTaskStackExecutor.StackType stackType) {
        this(ctx, taskId, url, callback, bitmapProcessor, null, localStorageFile, stackType);
    }

    /**
     * The callback is read only when load builds a task, so replacing it afterwards does not reach
     * a task already handed over.
     */
    public void setImageRequestCallback(MfeShortFileDownloadTaskCallback callback) {
        mCallback = callback;
    }

    public String getUrl() {
        return mUrl;
    }

    /** 
     * Load bitmap from the given url. No security check is performed: the url
     * is considered to be valid.
     * 
     */
    public void load() {
        // A new task is built on each call, so calling load twice hands over two downloads of the
        // same URL.
        sExecutor.loadOne(new MfeShortFileDownloadTask(mUrl, mLocalStorageFile, mTaskId, mCallback));
    }

    public void cancel() {
        // Cancellation is not supported.
    }

}
