/*
 * Builds one file-list row by inflating the mfe_file_explore_filename_view layout into itself at
 * full width and content height, and exposes its name text, second text and icon as public fields
 * that MyFileListAdapter fills per position.
 */
package com.valrelin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevo.android.greendroid.R;

class MyFileNameView extends LinearLayout {
	public TextView mTitle;
	public TextView mTitle2;
	public ImageView fileTypeView;

	public MyFileNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout lo = (LinearLayout) li.inflate(R.layout.mfe_file_explore_filename_view, null);
		addView(lo, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each lookup depends on the layout defining that id; findViewById returns null when it
		// does not.
		mTitle = (TextView) lo.findViewById(R.id.mTitle);
		mTitle2 = (TextView) lo.findViewById(R.id.mTitle2);
		fileTypeView = (ImageView) lo.findViewById(R.id.filetypeview);
	}
}
