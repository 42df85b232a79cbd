package greendroid.widget.item;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sybevo.android.greendroid.R;

import greendroid.widget.itemview.ItemView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A non-interactive Item that can be used to display a separator with a label, a background and two right and left icons.
 * <p>
 * An icon id of 0 hides the icon, -1 leaves it unchanged; a background id of -1 leaves the background unchanged.
 * </p>
 */
public class RichSeparatorItem extends TextItem {
	/**
	 * Drawn as the view background in setObject; -1 leaves the background of the recycled view
	 * unchanged.
	 */
	public int bgDrawableId;
	/**
	 * 0 hides the left icon, -1 keeps whatever the view already shows, any other value is set as
	 * its image.
	 */
	public int leftIconDrawableId;
	public int rightIconDrawableId;

	public RichSeparatorItem() {
		super();
	}
	
	public RichSeparatorItem(
			String text,
			int bgDrawableId,
			int leftIconDrawableId,
			int rightIconDrawableId) {
		super(text);
		this.bgDrawableId = bgDrawableId;
		this.leftIconDrawableId = leftIconDrawableId;
		this.rightIconDrawableId = rightIconDrawableId;
	}

	/**
	 * Each call inflates a fresh view from the rich separator layout; setObject binds the fields
	 * to it.
	 */
	public ItemView newView(Context context, ViewGroup parent) {
		return createCellFromXml(context, R.layout.gd_richseparator_item_view, parent);
	}

	/**
	 * Nothing is read from XML, so an item built this way keeps the default ids of 0 and hides
	 * both icons.
	 */
	@Override
	public void inflate(Resources r,XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
	    
	}

	

}
