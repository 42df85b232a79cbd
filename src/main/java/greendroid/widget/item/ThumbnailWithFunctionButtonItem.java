/*
 * Item holding the data for one thumbnail row with a function button: the inherited title,
 * thumbnail resource, drawable, URL and local file, six name/value strings in three rows, two free
 * text lines, an image-load listener and the button's image id and click listener. Fields are
 * public and can be set directly, through the setters or by the constructors, and none are
 * checked. ThumbnailWithFunctionButtonItemView reads them in setObject, where a null text field
 * hides its view and the button id and listener decide whether the button shows and takes clicks.
 */
package greendroid.widget.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sybevo.android.greendroid.R;

import greendroid.widget.AsyncImageView;
import greendroid.widget.itemview.ItemView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An Item that displays a thumbnail, a title, several name/value text lines and a clickable function button.
 */
public class ThumbnailWithFunctionButtonItem extends ThumbnailItem {
	/**
	 * 0 hides the button, -1 keeps the visibility and image a recycled view already had, and any
	 * other value is shown as the button's image resource.
	 */
	public int functionButtonDrawableId;
	public String text_1_1_name;
	public String text_1_1_value;
	public String text_1_2_name;
	public String text_1_2_value;
	public String text_2_1_name;
	public String text_2_1_value;
	public String text_2_2_name;
	public String text_2_2_value;
	public String text_3_1_name;
	public String text_3_1_value;
	public String text_3_2_name;
	public String text_3_2_value;
	/**
	 * When null, the view hides this line together with its body_layout_2 container; text_5_value
	 * does the same with body_layout_3.
	 */
	public CharSequence text_4_value;
	public CharSequence text_5_value;
	
	/**
	 * Handed to the thumbnail view on every bind, including while it is still null.
	 */
	public AsyncImageView.OnImageViewLoadListener asynImageViewListener = null;
	/**
	 * When null the view disables the button; otherwise the listener is attached together with the
	 * item's tag.
	 */
	public View.OnClickListener functionButtonClickListener;

	public ThumbnailWithFunctionButtonItem() {
		super();
	}

    public void setText_1_1_name(String text) {
        text_1_1_name= text;
    }
    
    public void setText_1_1_value(String text) {
        text_1_1_value = text;
    }
    
    public void setText_1_2_name(String text) {
        text_1_2_name = text;
    }
    
    public void setText_1_2_value(String text) {
        text_1_2_value = text;
    }
    public void setText_2_1_name(String text) {
        text_2_1_name= text;
    }
    
    public void setText_2_1_value(String text) {
        text_2_1_value = text;
    }
    
    public void setText_2_2_name(String text) {
        text_2_2_name = text;
    }
    
    public void setText_2_2_value(String text) {
        text_2_2_value = text;
    }
    public void setText_3_1_name(String text) {
        text_3_1_name= text;
    }
    
    public void setText_3_1_value(String text) {
        text_3_1_value = text;
    }
    
    public void setText_3_2_name(String text) {
        text_3_2_name = text;
    }
    
    public void setText_3_2_value(String text) {
        text_3_2_value = text;
    }
    
    public void setText_4_value(CharSequence text) {
        text_4_value = text;
    }
    
    public void setText_5_value(CharSequence text) {
        text_5_value = text;
    }
    
    public void setAsynImageViewListener(AsyncImageView.OnImageViewLoadListener listener) {
    	asynImageViewListener = listener;
    }
    
    public ThumbnailWithFunctionButtonItem(
            String text,
            String subtext, 
            int drawableId,
            String drawableURL, 
            String localStorageFile,
            int extendSignDrawableId,
            View.OnClickListener functionButtonClickListener) {
        super(text,subtext,drawableId,drawableURL,localStorageFile);
        // The extendSignDrawableId argument becomes the function button image id.
        this.functionButtonDrawableId = extendSignDrawableId;
        this.functionButtonClickListener = functionButtonClickListener;
    }
	public ThumbnailWithFunctionButtonItem(
	        String text,
	        String subtext, 
	        Drawable drawableDrawable,
	        int extendSignDrawableId,
	        View.OnClickListener functionButtonClickListener) {
	    super(text,subtext,drawableDrawable);
	    this.functionButtonDrawableId = extendSignDrawableId;
	    this.functionButtonClickListener = functionButtonClickListener;
	}
	public ThumbnailWithFunctionButtonItem(
			String text,
			String subtext, 
			int drawableId,
			int extendSignDrawableId,
			View.OnClickListener functionButtonClickListener) {
	    // Delegates with a null URL and a null local file; with no local file the view never calls
	    // setLocalFileOrUrl.
	    this(text, subtext, drawableId, null, null, extendSignDrawableId, functionButtonClickListener);
	}

	public ItemView newView(Context context, ViewGroup parent) {
		return createCellFromXml(context, R.layout.gd_thumbnailwithfunctionbutton_item_view, parent);
	}

	@Override
	public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
	}
}
