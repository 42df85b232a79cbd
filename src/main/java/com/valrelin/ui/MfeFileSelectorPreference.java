/*
 * Implements a preference whose value is a directory path chosen in a dialog and stored in the
 * default SharedPreferences under the preference's key. XML attributes set the browse filter,
 * default directory, dialog title and an optional confirmation prompt. A click first shows that
 * prompt when queryDialogText is non-null. Confirming the prompt posts a message whose handler
 * sets openDirSelectDialogDriectly and re-enters onClick, which then opens a MfeFileExploreView
 * inside a CustomDialog. Confirming the browser stores the chosen path, updates the summary and
 * notifies the change listener only when the path differs.
 */
package com.valrelin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.sybevo.android.greendroid.R;
import com.valrelin.util.GenericUtil;

import greendroid.widget.CustomDialog;

public class MfeFileSelectorPreference extends Preference {
  private static final String TAG = "MfeFileSelectorPreference";
  private boolean mDirOnly = false;
  private boolean mWritable = false;
  /**
   * Shown and browsed when nothing is stored under the key yet.
   */
  private String mDefaultDir = GenericUtil.getSDCardPath();
  private String mDialogTitle = "选择目录";
  /**
   * One-shot flag. The handler sets it after the prompt is confirmed so the next onClick skips the
   * prompt, and it is cleared as soon as the browser opens.
   */
  private boolean openDirSelectDialogDriectly = false;
  MyHandler myMessageHandler;
  private static final int MSG_QUERY_DIALOG_RETURN =0;
  private String queryDialogTitle;
  private String queryDialogText;
  private String queryDialogPositiveButton;
  private String queryDialogNegativeButton;
  /**
   * Re-enters onClick through a posted message. The prompt's dismiss therefore runs before the
   * browser dialog is built, provided both happen on the same looper.
   */
  private class MyHandler extends Handler{
    Context mCtx = null;
    
    @Override
    public void handleMessage(Message msg) {
      switch(msg.what) {
      case MSG_QUERY_DIALOG_RETURN:
        openDirSelectDialogDriectly = true;
        onClick();
        break;
      default:
        break;
      }
    }
    
    public MyHandler(Context c) {
      mCtx = c;
    }
  }
  
  public MfeFileSelectorPreference(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    
    // A null AttributeSet (the one-argument constructor) leaves every value at its default.
    mDirOnly = attrs != null && attrs.getAttributeBooleanValue(null, "dirOnly", false);
    mWritable = attrs != null && attrs.getAttributeBooleanValue(null, "writable", false);
    
    // The current field value is passed as the fallback for each attribute. onClick shows the
    // prompt only when queryDialogText ends up non-null.
    mDefaultDir = GenericUtil.getStringValueFromAttributeSet(context, attrs, null, "defaultDir", mDefaultDir);
    mDialogTitle = GenericUtil.getStringValueFromAttributeSet(context, attrs, null, "dialogTitle", mDialogTitle);
    queryDialogTitle = GenericUtil.getStringValueFromAttributeSet(context, attrs, null, "queryDialogTitle", queryDialogTitle);
    queryDialogText = GenericUtil.getStringValueFromAttributeSet(context, attrs, null, "queryDialogText", queryDialogText);
    queryDialogPositiveButton = GenericUtil.getStringValueFromAttributeSet(context, attrs, null, "queryDialogPositiveButton", queryDialogPositiveButton);
    queryDialogNegativeButton = GenericUtil.getStringValueFromAttributeSet(context, attrs, null, "queryDialogNegativeButton", queryDialogNegativeButton);

    myMessageHandler = new MyHandler(context);
    prepareSummary();
  }
  
  /**
   * The summary is refreshed because it displays the default whenever nothing is stored under the
   * key.
   */
  public void setmDefaultDir(String defaultDir) {
    mDefaultDir = defaultDir;
    prepareSummary();
  }

  public String getmDefaultDir() {
    return mDefaultDir;
  }
  
  public MfeFileSelectorPreference(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MfeFileSelectorPreference(Context context) {
    this(context, null);
  }
  
  private void prepareSummary() {
    setSummary(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getKey(), mDefaultDir));
  }

  @Override
  protected void onClick() {
    super.onClick();
    // The negative handler is passed before the positive one. The negative only dismisses, while
    // the positive goes through the handler.
    if (queryDialogText != null && !openDirSelectDialogDriectly) {
      GenericUtil.showQueryDialog(getContext(), queryDialogTitle, queryDialogText, queryDialogNegativeButton, queryDialogPositiveButton,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        },
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_QUERY_DIALOG_RETURN));
            dialog.dismiss();
          }
        }
      );
    } else {
      openDirSelectDialogDriectly = false; 
      Resources res = getContext().getResources();
      // The browser opens in the stored directory, falling back to mDefaultDir. The filter flags
      // are passed along to the browser's adapter.
      final MfeFileExploreView customcontent = MfeFileExploreView.newView(getContext(), mDirOnly, mWritable, PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getKey(), mDefaultDir));
      CustomDialog.Builder customBuilder = new CustomDialog.Builder(getContext());
      customBuilder.setTitle(mDialogTitle)
      .setNegativeButton(res.getString(R.string.dialog_query_generic_cancel), 
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          })
      .setPositiveButton(res.getString(R.string.dialog_query_generic_confirm), 
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              String targetDir = customcontent.getCurrentDir().toString();
              String oldDir = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getKey(), mDefaultDir);
              // The listener's boolean result is ignored, so the value is saved and the summary
              // updated even if it returns false. For example, with /sdcard/a stored and /sdcard/a
              // chosen, the listener is not called, but the value is still written again.
              if (getOnPreferenceChangeListener() != null && !oldDir.equals(targetDir)) {
                getOnPreferenceChangeListener().onPreferenceChange(MfeFileSelectorPreference.this, targetDir);
              }
              setSummary(targetDir);
              SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                                getContext()).edit();
              editor.putString(getKey(), targetDir);
              // commit() writes synchronously before the dialog closes.
              editor.commit();
              dialog.dismiss();
            }
          })
      .setContentView(customcontent);        
      customBuilder.create().show();
    }
  } 
  
  
}
