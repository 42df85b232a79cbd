/*
 * Binds a ThumbnailWithFunctionButtonItem to its row layout. prepareItemView resolves each child
 * view by id, and setObject, which relies on those fields, copies the item into them. Each text
 * field switches its own view between GONE for null and VISIBLE with the text, and the two free
 * text lines also switch their container layouts. The thumbnail gets its default image, an
 * optional local file and the load listener, and the function button is shown, hidden, enabled or
 * disabled according to its image id and click listener.
 */
package greendroid.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevo.android.greendroid.R;

import greendroid.widget.AsyncImageView;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

public class ThumbnailWithFunctionButtonItemView extends RelativeLayout implements ItemView {
	private TextView mTextView;
    private AsyncImageView mThumbnailView;
    private TextView text_1_1_name;
    private TextView text_1_1_value;
    private TextView text_1_2_name;
    private TextView text_1_2_value;
    private TextView text_2_1_name;
    private TextView text_2_1_value;
    private TextView text_2_2_name;
    private TextView text_2_2_value;
    private TextView text_3_1_name;
    private TextView text_3_1_value;
    private TextView text_3_2_name;
    private TextView text_3_2_value;
    private TextView text_4_value;
    private TextView text_5_value;
    private ImageView mFunctionButView;
    /**
     * Containers of the text_4_value and text_5_value lines; each is set GONE together with its
     * line, so the container itself takes no space when that line is null.
     */
    private LinearLayout body_layout_2;
    private LinearLayout body_layout_3;
    
    public ThumbnailWithFunctionButtonItemView(Context context) {
		this(context, null);
	}
	
	public ThumbnailWithFunctionButtonItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ThumbnailWithFunctionButtonItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void prepareItemView() {
	    // findViewById returns null when the inflated layout has no view with that id, and
	    // setObject dereferences these fields directly.
	    mThumbnailView = (AsyncImageView) findViewById(R.id.gd_thumbnail);
		mTextView = (TextView) findViewById(R.id.gd_text);
		text_1_1_name = (TextView) findViewById(R.id.text_1_1_name);
		text_1_1_value = (TextView) findViewById(R.id.text_1_1_value);
		text_1_2_name = (TextView) findViewById(R.id.text_1_2_name);
		text_1_2_value = (TextView) findViewById(R.id.text_1_2_value);
		
		text_2_1_name = (TextView) findViewById(R.id.text_2_1_name);
		text_2_1_value = (TextView) findViewById(R.id.text_2_1_value);
		text_2_2_name = (TextView) findViewById(R.id.text_2_2_name);
		text_2_2_value = (TextView) findViewById(R.id.text_2_2_value);
		
		text_3_1_name = (TextView) findViewById(R.id.text_3_1_name);
        text_3_1_value = (TextView) findViewById(R.id.text_3_1_value);
        text_3_2_name = (TextView) findViewById(R.id.text_3_2_name);
        text_3_2_value = (TextView) findViewById(R.id.text_3_2_value);

		mFunctionButView = (ImageView) findViewById(R.id.gd_funtion_but);
		body_layout_2 = (LinearLayout) findViewById(R.id.body_layout_2);
		body_layout_3 = (LinearLayout) findViewById(R.id.body_layout_3);
		text_4_value = (TextView) findViewById(R.id.text_4_value);
		text_5_value = (TextView) findViewById(R.id.text_5_value);
	}

	@Override
	public void setObject(Item object) {
		// Any other Item type throws ClassCastException here.
		final ThumbnailWithFunctionButtonItem item = (ThumbnailWithFunctionButtonItem) object;
		// Every text field follows the same rule: null sets the view GONE so it takes no space,
		// and a non-null value makes it VISIBLE again before setting the text, which undoes hiding
		// left from the previous item shown in this reused view.
		if (item.text == null) {
		    mTextView.setVisibility(View.GONE);
		} else {
		    mTextView. setVisibility(View.VISIBLE);
			mTextView.setText(item.text);
		}
		// Name and value of a pair are switched separately, so a pair with only a value shows the
		// value without its name.
		if (item.text_1_1_name == null) {
		    text_1_1_name.setVisibility(View.GONE);
		} else {
		    text_1_1_name.setVisibility(View.VISIBLE);
		    text_1_1_name.setText(item.text_1_1_name);
        }
		
		if (item.text_1_1_value == null) {
		    text_1_1_value.setVisibility(View.GONE);
        } else {
        	text_1_1_value.setVisibility(View.VISIBLE);
        	text_1_1_value.setText(item.text_1_1_value);
        }
		
		if (item.text_1_2_name == null) {
		    text_1_2_name.setVisibility(View.GONE);
        } else {
        	text_1_2_name.setVisibility(View.VISIBLE);
        	text_1_2_name.setText(item.text_1_2_name);
        }
		if (item.text_1_2_value == null) {
            text_1_2_value.setVisibility(View.GONE);
        } else {
        	text_1_2_value.setVisibility(View.VISIBLE);
        	text_1_2_value.setText(item.text_1_2_value);
        }
		
		if (item.text_2_1_name == null) {
			text_2_1_name.setVisibility(View.GONE);
		} else {
			text_2_1_name.setVisibility(View.VISIBLE);
			text_2_1_name.setText(item.text_2_1_name);
        }
		
		if (item.text_2_1_value == null) {
			text_2_1_value.setVisibility(View.GONE);
        } else {
        	text_2_1_value.setVisibility(View.VISIBLE);
        	text_2_1_value.setText(item.text_2_1_value);
        }
		
		if (item.text_2_2_name == null) {
			text_2_2_name.setVisibility(View.GONE);
        } else {
        	text_2_2_name.setVisibility(View.VISIBLE);
        	text_2_2_name.setText(item.text_2_2_name);
        }
		if (item.text_2_2_value == null) {
            text_2_2_value.setVisibility(View.GONE);
        } else {
        	text_2_2_value.setVisibility(View.VISIBLE);
        	text_2_2_value.setText(item.text_2_2_value);
        }
		
		if (item.text_3_1_name == null) {
            text_3_1_name.setVisibility(View.GONE);
        } else {
            text_3_1_name.setVisibility(View.VISIBLE);
            text_3_1_name.setText(item.text_3_1_name);
        }
        
        if (item.text_3_1_value == null) {
            text_3_1_value.setVisibility(View.GONE);
        } else {
            text_3_1_value.setVisibility(View.VISIBLE);
            text_3_1_value.setText(item.text_3_1_value);
        }
        
        if (item.text_3_2_name == null) {
            text_3_2_name.setVisibility(View.GONE);
        } else {
            text_3_2_name.setVisibility(View.VISIBLE);
            text_3_2_name.setText(item.text_3_2_name);
        }
        if (item.text_3_2_value == null) {
            text_3_2_value.setVisibility(View.GONE);
        } else {
            text_3_2_value.setVisibility(View.VISIBLE);
            text_3_2_value.setText(item.text_3_2_value);
        }
        
        // The container follows the line: text_4_value null hides body_layout_2 as a whole, while
        // an empty but non-null string keeps both visible.
        if (item.text_4_value == null) {
            text_4_value.setVisibility(View.GONE);
            body_layout_2.setVisibility(View.GONE);
        } else {
            text_4_value.setVisibility(View.VISIBLE);
            body_layout_2.setVisibility(View.VISIBLE);
            text_4_value.setText(item.text_4_value);
        }
		
		if (item.text_5_value == null) {
            text_5_value.setVisibility(View.GONE);
            body_layout_3.setVisibility(View.GONE);
        } else {
            text_5_value.setVisibility(View.VISIBLE);
            body_layout_3.setVisibility(View.VISIBLE);
            text_5_value.setText(item.text_5_value);
        }
		if (null != mThumbnailView) {
			mThumbnailView.setPicX(item.isPicX);
		}
		// The resource id wins when both are set: a non-zero drawableId with a drawable also
		// present shows the resource, and drawableId 0 with a null drawable hides the thumbnail.
		if (item.drawableId == 0 && item.drawableDrawable == null) {
			mThumbnailView.setVisibility(View.GONE);
		} else if (item.drawableId != 0) {
			mThumbnailView.setVisibility(VISIBLE);
			mThumbnailView.setDefaultImageResource(item.drawableId);
		} else if (item.drawableDrawable != null) {
			mThumbnailView.setVisibility(VISIBLE);
			mThumbnailView.setDefaultImageDrawable(item.drawableDrawable);
		}
		// Without a local file, neither the file nor drawableURL is passed to the thumbnail in
		// this method.
		if(item.mLocalStorageFile!=null)
        {
        	mThumbnailView.setLocalFileOrUrl(item.mLocalStorageFile, item.drawableURL);
        }
		
		// Passed on every bind, null included, so the thumbnail receives whichever listener this
		// item holds.
		mThumbnailView.setOnImageViewLoadListener(item.asynImageViewListener);
		
		// 0 hides the button; -1 matches neither branch, leaving the visibility and image from the
		// item previously bound to this view; any other id shows the button with that image.
		if(item.functionButtonDrawableId == 0 ) {
		    mFunctionButView.setVisibility(View.GONE);
		} else if(-1 != item.functionButtonDrawableId) {
		    mFunctionButView.setVisibility(VISIBLE);
		    mFunctionButView.setImageResource(item.functionButtonDrawableId);
		}
		// A null listener only disables the button; the tag and listener set for an earlier item
		// are not cleared here.
		if (item.functionButtonClickListener == null) {
		    mFunctionButView.setEnabled(false);
		}else{
		    mFunctionButView.setEnabled(true);
		    // onClick receives this button as its view, so the listener can read the item's tag
		    // with getTag() on the clicked view.
		    mFunctionButView.setTag(item.getTag());
    		mFunctionButView.setOnClickListener(item.functionButtonClickListener);
		}
	}
}
