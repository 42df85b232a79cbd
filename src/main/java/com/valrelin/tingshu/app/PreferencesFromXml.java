/*
 * Builds the settings screen from an XML resource and wires listeners for four settings: online
 * status, sleep timer, fast-forward step and book storage folder. The online-status listener
 * reports the new choice to a server on a worker thread. The two list listeners rebuild their
 * summaries from string arrays. Changing the storage folder can copy the old book folder to the
 * new place on a worker thread and post the result to a handler on the main thread. The screen
 * also closes itself on a stop broadcast from the player service, or on resume once the
 * application reports it has exited.
 */
package com.valrelin.tingshu.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.REST.TingShuRESTUtil;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.MfeFileSelectorPreference;
import com.valrelin.util.GenericUtil;
import com.mobclick.android.MobclickAgent;

import java.io.File;

public class PreferencesFromXml extends PreferenceActivity {
	
	private static final String TAG = "PreferencesFromXml";
	
	/**
	 * Created with the activity, so the handler attaches to the main thread's looper;
	 * handleMessage therefore runs on the UI thread and may touch the dialog and show toasts.
	 */
	MyHandler myMessageHandler = new MyHandler(this);
	/**
	 * Set only by createAndShowProgress; each call replaces the reference, and dismissProgress
	 * acts on the latest one.
	 */
	private ProgressDialog prgDlg;
	/**
	 * The only message code MyHandler handles; its obj carries the Boolean result of the directory
	 * copy.
	 */
	private static final int MSG_MOVE_BOOK_DIR_RETURN = 0;
	
	/**
	 * The dialog's progress is indeterminate, so it shows no amount. Callers pass cancelable=false
	 * while a copy runs, so the user cannot dismiss it before the result arrives.
	 */
	protected void createAndShowProgress(String msg, boolean cancelable) { 
		prgDlg = new ProgressDialog(this);
		// 设置进度条风格:0=旋转进度条
		prgDlg.setIndeterminate(true);
		prgDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		//设置是否可被取消
		prgDlg.setCancelable(cancelable);  
		//添加提示消息
		prgDlg.setMessage(msg); 
		//显示Dialog
		prgDlg.show();
	}  
	
	/**
	 * The null check covers calls made before any dialog has been created.
	 */
	protected void dismissProgress() {
		if (prgDlg != null) {
			prgDlg.dismiss();
		}
	}
	
	protected void showToastMessage(String msg) {
		Toast.makeText(this, msg, 2000).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		//从Resource xml文件生成preference
		addPreferencesFromResource(R.xml.preferences);
		
		
		//当收听信息展示按钮被点击时，更新服务器侧记录的此用户的信息
		CheckBoxPreference onlineinfoshow = (CheckBoxPreference) 
			getPreferenceScreen().findPreference(getString(R.string.pref_key_online_status));
		// The server call is made on a new thread so the UI thread does not wait on the network.
		// The listener returns true at once, so the checkbox stores the new value even if the
		// upload fails. A checked box sends 1 and an unchecked box sends 2.
		onlineinfoshow.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            
            //选项改变的时候调用,并传递新值
            @Override
            public boolean onPreferenceChange(Preference preference, final Object newValue) {
            	new Thread(new Runnable() {
					public void run() {
						TingShuRESTUtil.submitOnlineUserStatus(CfgUtil.getTingshuRestUrlUserInfoAndStatistics(PreferencesFromXml.this), 
								CfgUtil.getUserId(PreferencesFromXml.this), 
								((Boolean) newValue) ? 1 : 2);
					}
				}).start();
            	
                return true;
            }
        });
		
		//设置自动停止时间选项的summary
		setTimeToSleepSummary(PreferenceManager.getDefaultSharedPreferences(this)
				.getString(getString(R.string.pref_key_play_time_to_sleep), "0"));

        ListPreference timetosleep = (ListPreference) getPreferenceScreen()
        .findPreference(getString(R.string.pref_key_play_time_to_sleep));
        
        // Returning true lets the ListPreference save the value once the summary text has been
        // updated.
        timetosleep.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            
            //选项改变的时候调用,并传递新值
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
            	setTimeToSleepSummary((String)newValue);
                return true;
            }
        });
        
        //设置快进秒数选项的summary
        setFastforwardSecondsSummary(PreferenceManager.getDefaultSharedPreferences(this)
        		.getString(getString(R.string.pref_key_fastforward_seconds), "1"));

        ListPreference fastforwardSeconds = (ListPreference) getPreferenceScreen()
        .findPreference(getString(R.string.pref_key_fastforward_seconds));
        
        fastforwardSeconds.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            
            //选项改变的时候调用,并传递新值
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
            	setFastforwardSecondsSummary((String)newValue);
                return true;
            }
        });
	  
	    //设置有声读物存储目录选项默认地址
		final MfeFileSelectorPreference dir = (MfeFileSelectorPreference) 
			getPreferenceScreen().findPreference(getResources().getString(R.string.pref_key_book_storage_dir));
		// The default must be set before the listener below runs, because the listener falls back
		// to it when no folder has been stored yet.
		dir.setmDefaultDir(GenericUtil.getSDCardPath());
		//当有声读物存储目录改变时,询问是否移动已有文件
		dir.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            
            //选项改变的时候调用,并传递新值
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
            	final Resources res = getResources();
            	// The folder is still the old one here, because the change listener runs before
            	// any new value is saved.
            	final String oldBookDir = PreferenceManager.getDefaultSharedPreferences(PreferencesFromXml.this)
        		.getString(dir.getKey(), dir.getmDefaultDir());
            	final File oldDestDir = new File(oldBookDir + "/" + 
        				getString(R.string.pref_text_book_storage_dir_suffix));
            	
            	// The dialog appears only when the folder has changed and the old folder holds a
            	// book subfolder. For example, old "/sdcard" with a new choice of "/mnt/ext" asks
            	// to move "/sdcard/<suffix>" only if that directory exists.
            	if(!oldBookDir.equals(newValue) && oldDestDir.isDirectory()) {
	            	//询问是否需要移动文件
	            	GenericUtil.showQueryDialog(PreferencesFromXml.this, 
	            		res.getString(R.string.infodialog_title), 
	            		res.getString(R.string.pref_text_book_storage_dir_change_move_desc) + "\n" + 
	            		oldBookDir + "\n到：" + "\n" + newValue, 
	            		res.getString(R.string.dialog_query_generic_cancel), 
	            		res.getString(R.string.dialog_query_generic_confirm), 
	            		new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, 
	            		new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								final String oldTargetPath = oldBookDir + "/" + 
								getString(R.string.pref_text_book_storage_dir_suffix);
								final String newTargetPath = newValue + "/" +
								getString(R.string.pref_text_book_storage_dir_suffix);
								
								// When GenericUtil.isContainedInDir reports containment for the
								// two book paths, the copy is refused with the failure toast and
								// no thread is started.
								if(GenericUtil.isContainedInDir(oldTargetPath, newTargetPath)) {
									showToastMessage(getString(R.string.pref_text_book_storage_dir_change_move_failed_info));
									dialog.dismiss();
								} else {
									//显示进度条
									createAndShowProgress(getString(R.string.pref_text_book_storage_dir_change_move_waiting), false);
									
									//开始移动文件
									new Thread(new Runnable() {
										public void run() {
											// The copy runs off the UI thread, and its Boolean
											// result goes back through the handler, because toasts
											// and the dialog must be handled on the main thread.
											myMessageHandler.sendMessage(
												myMessageHandler.obtainMessage(MSG_MOVE_BOOK_DIR_RETURN,  GenericUtil.copyDirectory(
															oldTargetPath, newTargetPath, true)));			
										}
									}).start();
		
									dialog.dismiss();
								}
							}
						});
            	}
            	
                // The selector saves the new directory and its summary itself, whatever this
                // returns.
                return false;
            }
        });
		
		//注册接收有声读物播放器服务结束的广播
		registerReceiver(broadcastReceiver, 
				new IntentFilter(TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION)); 
	}
	
	//用来接收结束广播的广播接收器
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  

		@Override  
		public void onReceive(Context context, Intent intent) {  
			PreferencesFromXml.this.finish();  
		}  

	};  
	
	@Override
	protected void onResume() {
		super.onResume();
		 
		//统计
		MobclickAgent.onResume(this);
		
		//应用已退出时结束当前activity
		TingshuGDApplication mApp = (TingshuGDApplication)getApplication();
    	// This closes the screen when it is brought back after the application has been told to
    	// exit.
    	if (mApp.ifExit()) {
    		finish();
    	}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 
		MobclickAgent.onPause(this);
	}
	
	@Override  
	protected void onDestroy() {  
		// This unregisters before super.onDestroy, matching the registration made in onCreate.
		unregisterReceiver(broadcastReceiver);  
		super.onDestroy();  
	}  
	
	/**
	 * The stored value must be a decimal index into time_to_sleep_entities_title. For example, "2"
	 * selects the third title. A non-numeric value makes parseInt throw, and an index past the
	 * array's end throws as well.
	 */
	private void setTimeToSleepSummary(String value) {
		//取得当前选项的名称
		int curChoice = Integer.parseInt(value);
		
		String curChoiceName = getResources().getStringArray(R.array.time_to_sleep_entities_title)[curChoice];

		final ListPreference timetosleep = (ListPreference) getPreferenceScreen()
        .findPreference(getString(R.string.pref_key_play_time_to_sleep));
		timetosleep.setSummary(getString(R.string.pref_text_play_time_to_sleep_summary) + 
				curChoiceName + "自动停止");   
	}
	
	private void setFastforwardSecondsSummary(String value) {
		//取得当前选项的名称
		int curChoice = Integer.parseInt(value);
		
		// The value is used as an index in the same way: "1" picks the second entry of
		// fastward_seconds_entities_title.
		String curChoiceName = getResources().getStringArray(R.array.fastward_seconds_entities_title)[curChoice];

		final ListPreference fastforwardSeconds = (ListPreference) getPreferenceScreen()
        .findPreference(getString(R.string.pref_key_fastforward_seconds));
		fastforwardSeconds.setSummary(getString(R.string.pref_text_fastforward_seconds_summary) + 
				curChoiceName);   
	}
	
   private class MyHandler extends Handler {
        Context mCtx = null;
        
        public MyHandler(Context c) {
        		mCtx = c;
        }
       
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
	            case MSG_MOVE_BOOK_DIR_RETURN:
	            	// msg.obj is the Boolean returned by copyDirectory; true shows the success
	            	// toast, and false shows the same failure text used for a refused move.
	            	if((Boolean)msg.obj) {
	            		PreferencesFromXml.this.showToastMessage(getString(R.string.pref_text_book_storage_dir_change_move_success_info));
	            	} else {
	            		PreferencesFromXml.this.showToastMessage(getString(R.string.pref_text_book_storage_dir_change_move_failed_info));	
	            	}
	            	// The progress dialog is dismissed on both results, so the non-cancelable
	            	// dialog never stays on screen.
	            	dismissProgress();
	            	break;
            }
        }
   }
}
