/*
 * Plain holder pairing a list row's text view with its open-button image view.
 */
package com.valrelin.tingshu.app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class GenericItemViewHolder {
	public TextView itemText;
	public ImageView openbt;
}
