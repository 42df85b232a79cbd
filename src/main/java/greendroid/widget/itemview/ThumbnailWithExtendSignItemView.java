/*
 * Binds a ThumbnailWithExtendSignItem to its row. prepareItemView looks up the title, subtitle,
 * asynchronous thumbnail and sign views; setObject, which needs those lookups done first, copies
 * the item's text, picks the thumbnail's default image and URL, and shows or hides the sign image
 * according to its resource id.
 */
package greendroid.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevo.android.greendroid.R;

import greendroid.widget.AsyncImageView;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailWithExtendSignItem;

public class ThumbnailWithExtendSignItemView extends RelativeLayout implements ItemView {
	private TextView mTextView;
	private TextView mSubtitleView;
	private AsyncImageView mThumbnailView;
	private ImageView mExtendSignView;
	
	public ThumbnailWithExtendSignItemView(Context context) {
		this(context, null);
	}
	
	public ThumbnailWithExtendSignItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ThumbnailWithExtendSignItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void prepareItemView() {
		mTextView = (TextView) findViewById(R.id.gd_text);
		mSubtitleView = (TextView) findViewById(R.id.gd_subtitle);
		mThumbnailView = (AsyncImageView) findViewById(R.id.gd_thumbnail);
		mExtendSignView = (ImageView) findViewById(R.id.gd_extend_sign);
	}

	@Override
	public void setObject(Item object) {
		final ThumbnailWithExtendSignItem item = (ThumbnailWithExtendSignItem) object;
		// A null subtitle hides its view; a later item with a subtitle shows it again.
		mTextView.setText(item.text);
		if (item.subtitle == null) {
			mSubtitleView.setVisibility(View.GONE);
		} else {
			mSubtitleView.setVisibility(View.VISIBLE);
			mSubtitleView.setText(item.subtitle);
		}
		// drawableId takes precedence: with both a resource id and a drawable set, only the
		// resource becomes the default image; with neither, the thumbnail is hidden.
		if (item.drawableId == 0 && item.drawableDrawable == null) {
			mThumbnailView.setVisibility(View.GONE);
		} else if (item.drawableId != 0) {
			mThumbnailView.setVisibility(View.VISIBLE);
			mThumbnailView.setDefaultImageResource(item.drawableId);
		} else if (item.drawableDrawable != null) {
			mThumbnailView.setVisibility(View.VISIBLE);
			mThumbnailView.setDefaultImageDrawable(item.drawableDrawable);
		}
		
		// The URL is set on every bind, also when the thumbnail was just hidden or the URL is
		// null.
		mThumbnailView.setUrl(item.drawableURL);
		
		// For -1 neither branch runs, so the sign keeps the visibility and image from the item
		// previously bound to this view.
		if (item.extendSignDrawableId == 0 ) {
			mExtendSignView.setVisibility(View.GONE);
		} else if(-1 != item.extendSignDrawableId) {
			mExtendSignView.setVisibility(View.VISIBLE);
			mExtendSignView.setImageResource(item.extendSignDrawableId);
		}
	}
}
