/*
 * Shows the about screen, with the app version appended to its heading as "(V<version>)", and a
 * button that opens the app's market listing. The screen closes itself when
 * TingShuMediaPlayerService broadcasts its stop action, or on resume when the application's ifExit
 * check returns true.
 */
package com.valrelin.tingshu.app;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valrelin.tingshu.R;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseActivity;

public class AboutActivity extends MyBaseActivity {
	private static final String TAG = "AboutActivity";

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarContentView(R.layout.about);

		
		// The home action returns to CategoryActivity without a refresh; FLAG_ACTIVITY_CLEAR_TOP
		// brings back an existing instance and drops the activities above it instead of stacking a
		// new one.
		final Intent homeIntent = new Intent(this,CategoryActivity.class);
		homeIntent.putExtra(this.getResources().getString(R.string.extra_name_startwithrefresh), false);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setHomeIntent(homeIntent);

		this.setTitle(getString(R.string.about_activity_name));

		// The receiver is registered here and unregistered in onDestroy; the two calls must stay
		// paired, or unregisterReceiver throws.
		this.registerReceiver(
				broadcastReceiver,
				new IntentFilter(
						TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));

		((TextView) this.findViewById(R.id.about_content_title))
				.setText(getString(R.string.tingshu_about_content_title) + "(V"
						+ GenericUtil.getAppVersionName(this) + ")");

		findViewById(R.id.ratemebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Opens this app's store listing by package name, when something handles market URIs.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ getPackageName())));
				} catch (ActivityNotFoundException e) {
					Log.d(TAG, "no market");
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TingshuGDApplication mApp = (TingshuGDApplication) getApplication();
		// The check runs on each resume, so the screen also closes when it comes back into view
		// after ifExit has turned true.
		if (mApp.ifExit()) {
			finish();
		}
	}
}
