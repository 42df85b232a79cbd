/*
 * Shows the download queue held by a bound MyDownloadService and lets the user pause, resume,
 * retry, delete or bulk-control its tasks. onCreate binds the service, and the rest of the setup
 * waits for mConnection.onServiceConnected: it drops completed tasks, builds the list adapter,
 * registers this activity as a UI listener and starts a one-second Timer. Service callbacks, timer
 * ticks and quick-action taps all post messages to myHandler, which refreshes the adapter with
 * copied task lists on the handler's thread. exit and onDestroy both cancel the timer, unregister
 * from the service, destroy it when no tasks remain (or when asked to) and unbind.
 */
package com.valrelin.tingshu.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdView;
import com.valrelin.download.downloader.MyFileDownloadTask;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.CategoryActivity;
import com.valrelin.tingshu.app.TingshuGDApplication;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.IMyUI;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionBar;
import greendroid.widget.QuickActionWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyDownloadUI extends MyBaseActivity implements IMyUI, View.OnClickListener {
	private static final String TAG = "MyDownloadUI";
	
	/**
	 * Handler message codes. The first three come from service callbacks, the timer and binding;
	 * the last four are posted by quick-action taps.
	 */
	private static final int MSG_DOWNLOAD_ITEM_UPDATE = 0;
	private static final int MSG_DOWNLOAD_ITEM_COMPLETED = 1;
	private static final int MSG_DOWNLOAD_SERVICE_CONNECTED = 2;
	private static final int MSG_TO_PAUSE_ALL = 3;
	private static final int MSG_TO_START_ALL = 4;
	private static final int MSG_TO_CANCEL_ALL = 5;	
	private static final int MSG_TO_PAUSE_ALL_AND_EXIT = 6;
	
	private LinearLayout emptyView;
	private ListView lv;
	private View adView = null;
	
	/**
	 * Stays -1 when the intent carries no file location. Otherwise it holds the location's
	 * hashCode, which onServiceConnected passes to getTaskIndex to scroll the list.
	 */
	private int showInListFileId = -1;

	private DownloadListAdapter lvAdapter;
	
	private QuickActionWidget mBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TingshuGDApplication mApp = ((TingshuGDApplication) this.getApplication());
		// Clears the application-wide exit flag so that onResume does not immediately finish this
		// screen.
		mApp.setExit(false);
		
		setActionBarContentView(R.layout.download);
		
		// Home returns to CategoryActivity, clearing the activities above it and telling it not to
		// refresh on start.
		Intent homeIntent = new Intent(this, CategoryActivity.class);
		homeIntent.putExtra(getResources().getString(R.string.extra_name_startwithrefresh), false);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setHomeIntent(homeIntent);
		
		setTitle(R.string.downloadlist_activity_name);
		
		lv = (ListView)this.findViewById(R.id.downloaditemlist);
		adView = CfgUtil.showAd(this);
		
		emptyView = (LinearLayout)this.findViewById(R.id.emptyview);
		
		String filelocation = this.getIntent().getStringExtra(getResources().getString(R.string.extra_name_showInListFileLocation));
		if(filelocation != null){
			showInListFileId = filelocation.hashCode();
			// This loading prompt stays up until the service connects and
			// MSG_DOWNLOAD_SERVICE_CONNECTED dismisses it.
			createAndShowProgress(this.getString(R.string.genericLoadingPrompt), true);
		}
		
		// Bind
		Intent serviceIntent = new Intent(this, MyDownloadService.class);
		// BIND_AUTO_CREATE creates the service if needed. The list, adapter and timer are only set
		// up once onServiceConnected runs.
		this.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
		
		buildActionBar();
		
		prepareQuickActionBar();
	}

	/**
	 * The service is destroyed only when its task list is empty; otherwise it is merely unbound
	 * and keeps its tasks.
	 */
	protected void onDestroy(){
		if(adView != null && adView instanceof AdView){
			((AdView)adView).destroy();
		}
		
		super.onDestroy();
		
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		
		if(mService != null){
			mService.removeUI(MyDownloadUI.this);	
			if(mService.getTasks().size() == 0){
				mService.destory();
			}
			this.unbindService(mConnection);
			mService = null;
		}
	}
	
	protected void onResume(){
		super.onResume();
				
		MobclickAgent.onResume(this);
		
		TingshuGDApplication mApp = ((TingshuGDApplication) this.getApplication());
		// Another screen may set the application exit flag; this screen then leaves without
		// forcing the service to stop.
		if(mApp.ifExit()){
			exit(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	/**
	 * This is the only action bar item, so any tap on the bar's items opens the quick-action bar
	 * in onHandleActionBarItemClick.
	 */
	private void buildActionBar(){
		addActionBarItem(getGDActionBar()
				.newActionBarItem(NormalActionBarItem.class)
				.setDrawable(R.drawable.operation_icon).setContentDescription("Setting"), 1);	
	}
	
	private void prepareQuickActionBar(){
		// The order of these adds fixes positions 0 to 3, which mActionListener's switch relies
		// on.
		mBar = new QuickActionBar(this);
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.pausedownloadall, R.string.download_menu_pause_all));
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.startdownloadall, R.string.download_menu_start_all));
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.canceldownloadall, R.string.download_menu_cancel_all));
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.pausedownloadandexit, R.string.download_menu_cancel_all_and_exit));
		
		mBar.setOnQuickActionClickListener(mActionListener);
	}
	private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener(){
		public void onQuickActionClicked(QuickActionWidget widget, int position){
			if(mService != null){
				switch(position){
					case 0: //全部暂停
						// Each action is posted to myHandler with a 200 ms delay rather than run
						// inline. Taps are ignored while no service is bound.
						myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_TO_PAUSE_ALL), 200);
						break;
					case 1: //全部开始
						myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_TO_START_ALL), 200);
						break;
					case 2: //全部取消
						myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_TO_CANCEL_ALL), 200);				
						break;
					case 3: //全部暂停且退出				
						myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_TO_PAUSE_ALL_AND_EXIT), 200);				
						break;
					default:
						break;
				}
			}
		}
	};
		
	/**
	 * The empty view shows only when bound with zero tasks; while unbound it stays hidden.
	 */
	private void checkIfShowEmptyView(){
		if(mService != null && mService.getTasks().size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With stopService true the service is destroyed even with pending tasks; with false, only
	 * when its queue is empty. finish() runs either way.
	 */
	private void exit(boolean stopService){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		
		if(mService != null){
			mService.removeUI(MyDownloadUI.this);	
			if(stopService || mService.getTasks().size() == 0){
				mService.destory();
			}
			this.unbindService(mConnection);
			mService = null;
		}
		
		finish();	
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from menu_player each time it is about to be shown.
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_player, menu);
		return true;
	}
	
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.exit:
				// The menu's exit item always destroys the service, whatever tasks remain.
				exit(true);
				break;
		}
		
		return true;
	}
	
	@Override
	public void onStateChanged(int what) {
		// The callbacks only post messages, so list and view updates happen in handleMessage on
		// the thread that created myHandler.
		myHandler.sendMessage(myHandler.obtainMessage(MSG_DOWNLOAD_ITEM_UPDATE));
	}

	@Override
	public void onStateChanged(int what, int taskId) {
		if(MyDownloadService.MSG_ON_TASK_COMPLETE == what){ //任务下载完成
			// Completion passes the task id in arg1, so the handler can remove that task from the
			// service.
			myHandler.sendMessage(myHandler.obtainMessage(MSG_DOWNLOAD_ITEM_COMPLETED, taskId, taskId));				
		}else{
			myHandler.sendMessage(myHandler.obtainMessage(MSG_DOWNLOAD_ITEM_UPDATE));
		}
	}
	
	@Override
	public void onStateChanged(int what, int arg1, int arg2) {
		myHandler.sendMessage(myHandler.obtainMessage(MSG_DOWNLOAD_ITEM_UPDATE));
	}
	
	//Service Connection
	MyDownloadService mService;
	boolean mBound;
	Timer mTimer;

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast assumes a local binder, meaning the service runs in this process.
            MyDownloadService.LocalBinder binder = (MyDownloadService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            
            //Service Connected
            mService.removeCompletedTasks();
            // The adapter starts on the service's own list; later refreshes swap in copies from
            // copyTasks.
            lvAdapter =  new DownloadListAdapter(MyDownloadUI.this, mService.getTasks());
            lv.setAdapter(lvAdapter);  
            
            //Scroll to the right location
            if(-1 != showInListFileId){
            	// Jumps to the row whose task matches the hash taken in onCreate.
            	lv.setSelection(mService.getTaskIndex(showInListFileId));
            }
            
            //Update Listener
            mService.addUI(MyDownloadUI.this);
            
            //开启定时器，刷新界面
            mTimer = new Timer();
            // The first tick runs at once, then one runs every 1000 ms. Each tick posts
            // MSG_DOWNLOAD_ITEM_UPDATE from the timer thread.
            mTimer.schedule(new MyTask(), 0, 1000);          
            
            // Posting the message instead of calling directly keeps the empty-view check and the
            // progress dismissal in handleMessage.
            myHandler.sendMessage(myHandler.obtainMessage(MSG_DOWNLOAD_SERVICE_CONNECTED));
        }

		public void onServiceDisconnected(ComponentName className) {
        	mBound = false;
        	
        	// Stops the periodic refresh and unregisters this UI. mBound is written only here and
        	// on connect.
        	mTimer.cancel();
        	
        	mService.removeUI(MyDownloadUI.this);
		}
    };

    
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNLOAD_ITEM_UPDATE:{
					if(mService != null && lvAdapter != null){
						// The adapter receives a new list built with makeCopy of every task, not
						// the service's list itself.
						lvAdapter.setTasks(copyTasks(mService.getTasks()));
						lvAdapter.notifyDataSetChanged();
					}
					
					checkIfShowEmptyView();
				}
				break;
			case MSG_DOWNLOAD_ITEM_COMPLETED:{
				if(mService != null && lvAdapter != null){
					// The finished task is removed from the service before the refresh, so its row
					// disappears.
					mService.removeTask(msg.arg1);
					
					lvAdapter.setTasks(copyTasks(mService.getTasks()));
					lvAdapter.notifyDataSetChanged();
				}
				
				checkIfShowEmptyView();
			}
			break;
			case MSG_DOWNLOAD_SERVICE_CONNECTED:{
				checkIfShowEmptyView();
				dismissProgress();
			}
			break;
			case MSG_TO_PAUSE_ALL:{
				// Pause-all and start-all do nothing when the queue is empty.
				if(mService != null && mService.getTasks().size() != 0){
					mService.pauseAllTask();	
				}
			}
			break;
			case MSG_TO_PAUSE_ALL_AND_EXIT:{
				if(mService != null){
					mService.pauseAllTask();					
				}
				// exit(true) runs even when no service is bound, so the screen still closes.
				exit(true);
			}
			break;
			case MSG_TO_START_ALL:{
				if(mService != null && mService.getTasks().size() != 0){
					// Start-all runs only when checkIfReachDailyDownloadLimitAndInform returns
					// false.
					if(!CfgUtil.checkIfReachDailyDownloadLimitAndInform(MyDownloadUI.this, true)){
						mService.startAllTask();
					}
				}
			}
			break;
			case MSG_TO_CANCEL_ALL:
				// The first listener (the cancel label) only dismisses. The confirm listener
				// removes all tasks, and the list is then redrawn by the next update message, at
				// latest the next timer tick.
				if(mService != null && mService.getTasks().size() != 0){
					
					final Resources res = getResources();
					GenericUtil.showQueryDialog(MyDownloadUI.this, res.getString(R.string.dialog_delete_confirm_title), 
							res.getString(R.string.dialog_delete_all_confirm_msg1) + "?\n" +
							"\n" + res.getString(R.string.dialog_delete_notcompleted_confirm_msg2), 
							res.getString(R.string.dialog_query_generic_cancel), res.getString(R.string.dialog_query_generic_confirm), 
							new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								
								// mService is checked again because the dialog can be confirmed
								// after exit has cleared it.
								if(mService != null){
									mService.removeAllTasks();
								}
							}
						});
				}
				break;
			default:
				break;
			}
		}
	};
	
	//Adapters	
	class DownloadListAdapter extends BaseAdapter{
		/**
		 * Rows read from mTasks, which setTasks replaces wholesale before each
		 * notifyDataSetChanged.
		 */
		private MyDownloadUI mContext=null;
		private List<MyFileDownloadTask> mTasks = null;
		
	    public DownloadListAdapter(MyDownloadUI context, List<MyFileDownloadTask> tasks) {
	    	mContext = context;
	    	mTasks = tasks;
	    }
	    
	    public void setTasks(List<MyFileDownloadTask> tasks){
	    	mTasks = tasks;
	    }
		
		public int getCount() {
			return mTasks.size();
		}
		
		public Object getItem(int position) {
			return mTasks.get(position);
		}
	
		public long getItemId(int position) {
			return position;
		}
	
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			MyDownloadItemView mv = null;
			// A position past the list is only logged, and the method returns null.
			if(position >= mTasks.size()){
				Log.v(TAG, "position: " + position + " beyond size: " + mTasks.size() + " !");				
			}else{
				MyFileDownloadTask task = mTasks.get(position);
				if (convertView == null) {
					// A new row is created only when no recycled view is given. Recycled rows are
					// refilled below, so every field must be set on each call.
					mv = new MyDownloadItemView(mContext, mContext, task);
				}else{
					mv = (MyDownloadItemView)convertView;
				}
				
				int fileSize = task.getFileSize();
				int curPos = task.getCurPosition();
				
				//Set View			
				mv.itemTitle.setText(task.getTitle()); 		
				// 100l forces long arithmetic: for curPos 30,000,000 and fileSize 60,000,000, int
				// multiplication would overflow, while long gives 50. A size of zero or less shows
				// 0.
				mv.progressBar.setProgress((int)(fileSize <= 0 ? 0 : curPos * 100l / fileSize));
				// Sizes show in whole KiB, truncated; 1,536,000 bytes prints as 1500k. An unknown
				// size prints as "*".
				mv.progressText.setText(curPos/(1024) + "k/" + (fileSize <= 0 ? "*" : fileSize/(1024)) + "k");
				mv.percentText.setText((fileSize <= 0 ? 0 : curPos * 100l / fileSize) + "%");
	
				// Any state not listed leaves the row's state display unchanged.
				switch(task.getState()){
					case DL_DOWNLOADING:
						mv.setDownloadingState();
						break;
					case DL_ERROR:
						mv.setErrorState();	
						break;
					case DL_PAUSE:
						mv.setPauseState();	
						break;
					case DL_TO_START:
						mv.setNotStartState();	
						break;		
					case DL_COMPLETE:
						mv.setCompleteState();	
						break;	
					default:
						break;
				}
				
				// Attaches the row's task to the view; onClick expects a MyFileDownloadTask as the
				// clicked button's tag.
				mv.setViewTag(task);
			}
			
			return mv;
		}
	}
	
	/**
	 * Runs on the Timer thread and touches no views; it only posts an update message.
	 */
	class MyTask extends TimerTask{
		 public void run() {
			if(mService != null){
				myHandler.sendMessage(myHandler.obtainMessage(MSG_DOWNLOAD_ITEM_UPDATE));
			}
		 }
	}
	
	@Override
	public void onClick(View v) {
		
    	// The pause button acts by state. Downloading pauses; paused or error restarts unless the
    	// daily limit is reached; queued shows a wait toast; complete does nothing.
    	if(v.getId() == R.id.buttonpause){
    		MyFileDownloadTask task = (MyFileDownloadTask)v.getTag();
    		Log.v(TAG, "task id: " + task.getId());
    		if(task.getState() == MyFileDownloadTask.DL_TASK_STATE.DL_DOWNLOADING){
    			mService.pauseTask(task.getId());
    		}else if(task.getState() == MyFileDownloadTask.DL_TASK_STATE.DL_PAUSE){
    			if(!CfgUtil.checkIfReachDailyDownloadLimitAndInform(MyDownloadUI.this, true)){
    				mService.startTask(task.getId());	
    			}
    		}else if(task.getState() == MyFileDownloadTask.DL_TASK_STATE.DL_TO_START){
    			if(!CfgUtil.checkIfReachDailyDownloadLimitAndInform(MyDownloadUI.this, true)){
    				this.showToastMessage(this.getResources().getString(R.string.info_in_queue_please_wait));
    			}
    		}else if(task.getState() == MyFileDownloadTask.DL_TASK_STATE.DL_ERROR){
    			if(!CfgUtil.checkIfReachDailyDownloadLimitAndInform(MyDownloadUI.this, true)){
    				mService.startTask(task.getId());
    			}
			}
    	}else if(v.getId() == R.id.buttonremove){
    		// The tag is captured before the dialog, so confirming deletes the row that was
    		// tapped.
    		final Object tagObj = v.getTag();
    		
    		final Resources res = getResources();
    		GenericUtil.showQueryDialog(MyDownloadUI.this, res.getString(R.string.dialog_delete_confirm_title), 
    				res.getString(R.string.dialog_delete_notcompleted_confirm_msg1) + "?\n" +
    				"\n" + res.getString(R.string.dialog_delete_notcompleted_confirm_msg2), 
    				res.getString(R.string.dialog_query_generic_cancel), res.getString(R.string.dialog_query_generic_confirm), 
    				new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			}, 
    			new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    					
    					deleteOne(tagObj);	
    				}
    			});
    	}
	}
	
	/**
	 * Removes the task from the service and refreshes the list at once, rather than waiting for
	 * the next timer tick.
	 */
	private void deleteOne(Object tagObj){
		MyFileDownloadTask task = (MyFileDownloadTask)tagObj;
		mService.removeTask(task.getId());

		if(lvAdapter != null){
			lvAdapter.setTasks(copyTasks(mService.getTasks()));
			lvAdapter.notifyDataSetChanged();
		}
		
		checkIfShowEmptyView();
	}
	
	/**
	 * Returns a new list holding makeCopy of each task in the same order; an empty input gives an
	 * empty list.
	 */
	private List<MyFileDownloadTask> copyTasks(List<MyFileDownloadTask> tasks){
		List<MyFileDownloadTask> rlt = new ArrayList<MyFileDownloadTask>();
		for(MyFileDownloadTask task : tasks){
			rlt.add(task.makeCopy());
		}
		
		return rlt;
	}
	
    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
    	// Shows the quick-action bar anchored to the tapped item's view.
    	mBar.show(item.getItemView());
    	
    	return true;
    }
    
    /**
     * Turns the drawable resource id into a Drawable before handing it to QuickAction.
     */
    private static class MyQuickAction extends QuickAction {
         public MyQuickAction(Context ctx, int drawableId, int titleId) {        	 
             super(ctx, buildDrawable(ctx, drawableId), titleId);
         }

         private static Drawable buildDrawable(Context ctx, int drawableId) {        	
             return ctx.getResources().getDrawable(drawableId);
         }
    }
}
