/*
 * Progress-dialog and toast helpers for a GreenDroid expandable-list activity. Unlike the other
 * base activities, showToastMessage posts its toast through runOnUiThread, so worker threads may
 * call it; the progress helpers have no such wrapper.
 */
package com.valrelin.util;

import android.app.ProgressDialog;
import android.widget.Toast;

import greendroid.app.GDExpandableListActivity;

public class MyBaseExpandableListActivity extends GDExpandableListActivity {
	private ProgressDialog prgDlg;
	protected void createAndShowProgress(String title, boolean cancelable) {
		prgDlg = new ProgressDialog(this);
		prgDlg.setIndeterminate(true);
		prgDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		prgDlg.setCancelable(cancelable);
		prgDlg.setMessage(title);
		prgDlg.show();
	}


	protected void dismissProgress() {
		if (prgDlg != null) {
			prgDlg.dismiss();
		}

	}

	protected void showToastMessage(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MyBaseExpandableListActivity.this, msg, 2000).show();
			}
		});
	}

}
