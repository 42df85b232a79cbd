/*
 * Stand-in for the usage-analytics SDK's MobclickAgent. Analytics services are not rebuilt
 * here: it records and sends nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
