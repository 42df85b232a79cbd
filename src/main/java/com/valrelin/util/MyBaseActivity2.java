/*
 * Gives a plain Activity the same helpers: a spinner dialog that may be cancelable and whose
 * latest instance dismissProgress closes, plus a toast that is shown directly rather than posted
 * to the UI thread.
 */
package com.valrelin.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class MyBaseActivity2 extends Activity {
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

	protected void showToastMessage(String msg) {
		Toast.makeText(this, msg, 2000).show();
	}

}
