/*
 * Stand-in for GreenDroid's Item: one row of an ItemAdapter, which makes its own view.
 */
package greendroid.widget.item;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import greendroid.widget.itemview.ItemView;

public abstract class Item {
	private Object mTag;

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object tag) {
		mTag = tag;
	}

	public abstract ItemView newView(Context context, ViewGroup parent);

	/**
	 * Empty here; GreenDroid's Item reads its XML attributes.
	 */
	public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {
	}

	/** Inflates the row layout, whose root is an ItemView, and lets it find its children. */
	public static ItemView createCellFromXml(Context context, int layoutID, ViewGroup parent) {
		ItemView view = (ItemView) LayoutInflater.from(context).inflate(layoutID, parent, false);
		view.prepareItemView();
		return view;
	}
}
