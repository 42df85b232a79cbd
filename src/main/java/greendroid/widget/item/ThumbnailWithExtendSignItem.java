/*
 * Item that carries a title, a subtitle, a thumbnail given as resource id, drawable or URL with a
 * local storage file, plus a resource id for an extra sign image. newView inflates
 * gd_thumbnailwithextendsign_item_view, and ThumbnailWithExtendSignItemView reads these public
 * fields each time the item is bound to a row.
 */
package greendroid.widget.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sybevo.android.greendroid.R;

import greendroid.widget.itemview.ItemView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThumbnailWithExtendSignItem extends ThumbnailItem {
	/**
	 * Resource id of the sign image; the view hides the sign for 0, leaves it as it was for -1,
	 * and shows any other id as its image.
	 */
	public int extendSignDrawableId;

	public ThumbnailWithExtendSignItem() {
		super();
	}

	public ThumbnailWithExtendSignItem(String text, String subtitle, int drawableId,
                                       int extendSignDrawableId) {
        // Delegates with a null drawable, a null drawableURL and a null local storage file.
        this(text, subtitle, drawableId, null, extendSignDrawableId, null);
	}

    public ThumbnailWithExtendSignItem(String text, String subtitle, Drawable drawableDrawable,
                                       int extendSignDrawableId) {
        super(text, subtitle, drawableDrawable);
        this.extendSignDrawableId = extendSignDrawableId;
    }
    
    public ThumbnailWithExtendSignItem(String text, String subtitle, int drawableId,
            String drawableURL, int extendSignDrawableId, String localStorageFile) {
    	super(text, subtitle, drawableId, drawableURL, localStorageFile);
    	this.extendSignDrawableId = extendSignDrawableId;
    }

	public ItemView newView(Context context, ViewGroup parent) {
		return createCellFromXml(context, R.layout.gd_thumbnailwithextendsign_item_view, parent);
	}

	@Override
	public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
	}
}
