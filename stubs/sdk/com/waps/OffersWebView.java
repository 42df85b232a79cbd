/*
 * Stand-in for the offers-wall SDK's OffersWebView. The offers service is not rebuilt here: it
 * shows no offers and grants no points; only a test's own call may give some.
 */
package com.waps;

import android.content.Context;

public class OffersWebView {
	private static int sPoints = 0;

	/** The points that the user earned on the offers wall. */
	public static int getPoints(Context context) {
		return sPoints;
	}

	/** For tests only: the service would grant these. */
	public static void setPointsForTest(int points) {
		sPoints = points;
	}
}
