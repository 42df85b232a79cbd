/*
 * Binds a RichSeparatorItem to a relative layout holding a label and left and right icons.
 * prepareItemView must run first to look up the child views by id, since setObject dereferences
 * them without a check. setObject then casts the item and applies its text, background and icon
 * ids, where 0 hides an icon and -1 keeps the current background or icon image.
 */
package greendroid.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevo.android.greendroid.R;

import greendroid.widget.item.Item;
import greendroid.widget.item.RichSeparatorItem;

public class RichSeparatorItemView extends RelativeLayout implements ItemView {
	private TextView mTextView;
	private ImageView mLeftIcon;
	private ImageView mRightIcon;

	public RichSeparatorItemView(Context context) {
		this(context, null);
	}
	
	public RichSeparatorItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void prepareItemView() {
		mTextView = (TextView) findViewById(R.id.gd_text);
		mLeftIcon = (ImageView) findViewById(R.id.gd_lefticon);
		mRightIcon = (ImageView) findViewById(R.id.gd_righticon);
	}

	@Override
	public void setObject(Item object) {
		// Any other Item type fails here with ClassCastException.
		final RichSeparatorItem item = (RichSeparatorItem) object;
		// A null text clears the label of the recycled view.
		mTextView.setText(item.text);
		
		// Background id -1 skips this call, so a reused view keeps the background set for the item
		// previously bound to it.
		if(-1 != item.bgDrawableId) {
			setBackgroundResource(item.bgDrawableId);
		}
		
		// A view hidden here is shown again when it is reused for an item with an icon.
		if(item.leftIconDrawableId ==0 ){
		    mLeftIcon.setVisibility(View.GONE);
		}else{
		    mLeftIcon.setVisibility(View.VISIBLE);
	        if(-1 != item.leftIconDrawableId) {
	            mLeftIcon.setImageResource(item.leftIconDrawableId);
	        }
		}
		
		if(item.rightIconDrawableId ==0 ){
            mRightIcon.setVisibility(View.GONE);
        }else{
            mRightIcon.setVisibility(View.VISIBLE);
            if(-1 != item.rightIconDrawableId) {
                mRightIcon.setImageResource(item.rightIconDrawableId);
            }
        }
		
	}
}
