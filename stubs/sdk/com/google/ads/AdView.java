/*
 * Stand-in for the ad SDK's AdView. Ad services are not rebuilt here: this view shows no ad,
 * takes no room and sends nothing.
 */
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void destroy() {
	}
}
