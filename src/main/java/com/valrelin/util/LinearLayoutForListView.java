package com.valrelin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical layout that shows an adapter's rows, for lists inside a scroll view. Views added
 * after setAdapter stay below the rows.
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Replaces what the layout shows with a row for each of the adapter's items. */
	public void setAdapter(ListAdapter adapter) {
		// Views added after an earlier setAdapter are removed as well.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this));
	}
}
