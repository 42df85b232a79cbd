/*
 * Receives the dialog, the source URL and the saved path when a download finishes or fails.
 */
package com.valrelin.ui;

import android.app.Dialog;

public interface MfeDownloadDialogListener {
  public void onCompleted(Dialog dlg, String sourceFilePath, String savedFilePath);
  public void onError(Dialog dlg, String sourceFilePath, String savedFilePath);
}
