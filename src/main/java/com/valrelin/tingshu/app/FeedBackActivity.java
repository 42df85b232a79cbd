/*
 * Shows the user's feedback conversation with the service side, lets them post new feedback and
 * pull replies. In onCreate the screen binds MiscService, and the binding callback posts
 * MSG_MISC_SERVICE_CONNECTED to MyHandler. The handler then starts LoadFeedbacksThread, which
 * reads the stored feedbacks and builds itemAdapter off the main thread, then posts back so the
 * adapter is attached on the main thread. Submitting from the dialog and refreshing from the
 * action bar follow the same pattern. A worker thread calls the service and posts its result, and
 * the handler reloads the list from local storage when the call succeeded.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.ads.AdView;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.db.TingShuDBHelper.FeedBackDBInfo;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseListActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.ActionBarItem;
import greendroid.widget.CustomDialog;
import greendroid.widget.ItemAdapter;
import greendroid.widget.NormalActionBarItem;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedBackActivity extends MyBaseListActivity
{
	private static final String TAG = "FeedBackActivity";
	/**
	 * What each code carries: the load and service-connected messages carry no object; SUBMIT
	 * carries a Boolean from submitFeedback; REFRESH carries an Integer from updateFeedbacks.
	 */
	private static final int MSG_LOAD_FEEDBACK_LOCALLY_RETURN = 0;
	private static final int MSG_MISC_SERVICE_CONNECTED = 2;
	private static final int MSG_SUBMIT_FEEDBACK_RETURN = 3;
	private static final int MSG_REFRESH_FEEDBACK_RETURN = 4;
	
    /**
     * Both fields are written by LoadFeedbacksThread on a worker thread and read by MyHandler on
     * the main thread, which sees them only after the thread has posted its message.
     */
    private ItemAdapter itemAdapter;
    private List<FeedBackDBInfo> feedbacks;
    private View adView;
    
	/**
	 * Created as a field initializer, so this Handler binds to the looper of the thread
	 * constructing the activity (the main thread), and every handleMessage case runs there.
	 */
	MyHandler myMessageHandler = new MyHandler();
	
	MiscService mService_misc;
	/**
	 * Set while the new-feedback dialog is open; cancel and a successful submit both dismiss it
	 * and reset it to null, while a failed submit leaves it open so the text can be sent again.
	 */
	private CustomDialog mNewFeedbackDialog = null;
	
	private ServiceConnection mConnection_misc = new ServiceConnection() 
	{

		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.  Because we have bound to a explicit
			// service that we know is running in our own process, we can
			// cast its IBinder to a concrete class and directly access it.
			MiscService.MyMiscServiceBinder binder  = (MiscService.MyMiscServiceBinder) service;
			// The cast only works because MiscService returns a MyMiscServiceBinder from a local
			// bind.
			mService_misc = binder.getService();
			// Loading is deferred through the handler rather than done here, so the database work
			// is started from a fresh thread instead of the binding callback.
			myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_MISC_SERVICE_CONNECTED));
		}

		public void onServiceDisconnected(ComponentName className)
		{
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			Log.v(TAG, "Misc unbind successfully");
			mService_misc = null;
			
		}
	};

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing CategoryActivity instead of stacking a
        // new one, and the extra set to false asks it not to refresh on return.
        Intent homeIntent = new Intent(this, CategoryActivity.class);
        homeIntent.putExtra(
        		getResources().getString(R.string.extra_name_startwithrefresh),
        		false);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setHomeIntent(homeIntent);
        
        setTitle(getString(R.string.main_menu_text_feedback));
        
        // The list cannot load until the binding completes, so the progress prompt shown next
        // stays up until MSG_LOAD_FEEDBACK_LOCALLY_RETURN dismisses it.
        connectMiscService();
        
        createAndShowProgress(getString(R.string.genericLoadingPrompt), true);
        
        buildActionBar();
        
        // Paired with unregisterReceiver in onDestroy; the activity finishes whenever the media
        // player service sends its stop-activity broadcast.
        registerReceiver(broadcastReceiver, 
        		new IntentFilter(TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
    }
    
	private void connectMiscService()
	{
    	Log.v(TAG, "starting mConnection_misc");
    	//A service started by both startService and bindService must be stopped using stopSelf and unbindService
    	Intent intent = new Intent(this, MiscService.class);
    	startService(intent);
    	bindService(intent, mConnection_misc, Context.BIND_AUTO_CREATE);
	}
	
    private void buildActionBar() 
    {
    	// The numbers passed to addActionBarItem (3 refresh, 1 new feedback, 2 up) are the ids
    	// onHandleActionBarItemClick switches on, so they must stay in step.
    	ActionBarItem item = getGDActionBar().newActionBarItem(NormalActionBarItem.class)
    			.setDrawable(R.drawable.feedback_refresh)
    			.setContentDescription("Refresh Feedback");
        addActionBarItem(item, 3);
        
		item = getGDActionBar().newActionBarItem(NormalActionBarItem.class)
    			.setDrawable(R.drawable.new_feedback_button)
    			.setContentDescription("New Feedback");
        addActionBarItem(item, 1);

		item = getGDActionBar().newActionBarItem(NormalActionBarItem.class)
    			.setDrawable(R.drawable.uparrowicon)
    			.setContentDescription("Upper layer");
        addActionBarItem(item, 2);
    }

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};
	
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(broadcastReceiver);
		
		if ((null != adView) && (adView instanceof AdView))
		{
			((AdView)adView).destroy();
		}

		super.onDestroy();
		
		// mService_misc is non-null only between a completed connection and a disconnect, so
		// unbinding and destroy happen only when the bind actually succeeded.
		if(null != mService_misc)
		{
			unbindService(mConnection_misc);
			mService_misc.destroy();
		}
	}
    
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		
		TingshuGDApplication mApp = (TingshuGDApplication)getApplication();
        // Checked on every resume so that an app-wide exit request closes this screen even if it
        // sat in the back stack.
        if (mApp.ifExit())
        {
        	finish();
        }
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public int createLayout()
	{
        return R.layout.feedback;
	}
	
	/**
	 * Runs on the calling thread. It is called from MyHandler after a successful submit or
	 * refresh, so the database read and list rebuild happen on the main thread there.
	 */
	public void updateFeedbackListFromDBLocally()
    {
    	int fbCount = mService_misc.getFeedbackCountLocally();
    	feedbacks = mService_misc.getAllFeedbacksLocally(0, fbCount);
    	
        buildList();
        
		// The list always holds the welcome item, so getCount()-1 is at least 0 and selecting it
		// scrolls to the newest entry.
		setListAdapter(itemAdapter);

		//Show the latest items starting with the last
		getListView().setSelection(itemAdapter.getCount()-1);
    }

    /**
     * Maps one record onto the item's text slots. Replies use slots 2_1 and 5, the user's own
     * messages use 2_2 and 4, so the two sides lay out differently. submitTime must use the
     * yyyy-MM-dd HH:mm:ss pattern that the submit path writes.
     */
    public ThumbnailWithFunctionButtonItem buildFeedbackThumbItem(FeedBackDBInfo feedback)
    {
    	ThumbnailWithFunctionButtonItem thumbItem = new ThumbnailWithFunctionButtonItem(null, null, 0, null, null, 0, null);	
		if (feedback.isReply)
		{
			thumbItem.setText_2_1_value(GenericUtil.makeFriendlyDateTimeString(
					this,
					GenericUtil.parseDate(feedback.submitTime, "yyyy-MM-dd HH:mm:ss")));
			
			// Replies whose userId equals the administrator nickname get the system-notification
			// title prefixed. The welcome message is built with that nickname and so always gets
			// it.
			if (feedback.userId.equals(getString(R.string.nick_name_administrator)))
			{
				thumbItem.setText_5_value(getString(R.string.feedback_system_notification_title) + feedback.content);
			}
			else
			{
				thumbItem.setText_5_value(feedback.content);
			}
		}
		else
		{
			thumbItem.setText_2_2_value(GenericUtil.makeFriendlyDateTimeString(
					this,
					GenericUtil.parseDate(feedback.submitTime, "yyyy-MM-dd HH:mm:ss")));
			thumbItem.setText_4_value(feedback.content);
		}
		
		return thumbItem;
    }
    
    private void buildList()
    {
        List<Item> items = new ArrayList<Item>();
        
      //Always add welcome message
        FeedBackDBInfo welcomeMessage = new FeedBackDBInfo(getString(R.string.nick_name_administrator), 
        		getString(R.string.feedback_message_welcome), 
        		true,
        		getString(R.string.feedback_message_welcome_time));
        // The welcome item is added first, so it sits at the top and the list is never empty even
        // when no feedback is stored.
        items.add(buildFeedbackThumbItem(welcomeMessage));
        	
		// With feedbacks null the list holds only the welcome item.
		if (null != feedbacks)
		{	
	        for (FeedBackDBInfo feedback:feedbacks)
	        {
	        	items.add(buildFeedbackThumbItem(feedback));
	        }
		}
		
        itemAdapter = new ItemAdapter(this, items);
    }
    
    /**
     * Runs the same read and build as updateFeedbackListFromDBLocally but off the main thread, and
     * leaves attaching the adapter to the handler.
     */
    private class LoadFeedbacksThread implements Runnable 
    {
    	public LoadFeedbacksThread()
    	{
    	}
    	
		public void run() 
		{
	    	int fbCount = mService_misc.getFeedbackCountLocally();
	    	feedbacks = mService_misc.getAllFeedbacksLocally(0, fbCount);
	    	
	        buildList();
	        myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_LOAD_FEEDBACK_LOCALLY_RETURN));
		}
	 }
    
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_LOAD_FEEDBACK_LOCALLY_RETURN:
				// Everything after this touches views, which is why the worker thread hands off
				// here instead of calling setListAdapter itself.
				dismissProgress();
				
				adView = CfgUtil.showAd(FeedBackActivity.this);
				
				setListAdapter(itemAdapter);
				//Show the latest items starting with the last
				getListView().setSelection(itemAdapter.getCount()-1);
				
				// The list has now been shown, so the pending new-reply notification from the
				// service is cleared.
				mService_misc.removeNewFeedbackReplyNotification();
				break;
			case MSG_MISC_SERVICE_CONNECTED:
		        new Thread(new LoadFeedbacksThread()).start();
		        break;
			case MSG_SUBMIT_FEEDBACK_RETURN:
				dismissProgress();
				// True from submitFeedback means the entry is stored. The last-feedback time is
				// recorded for the rate check in the submit button, and the dialog is closed
				// before the list is reloaded to include the new entry.
				if ((Boolean)msg.obj)
				{
					CfgUtil.updateLastFeedbackTime(FeedBackActivity.this);
					
					mNewFeedbackDialog.dismiss();
					mNewFeedbackDialog = null;
					updateFeedbackListFromDBLocally();
				}
				else
				{
					showToastMessage(getResources().getString(
							R.string.feedback_failed_submit_failed));
				}
				break;
			case MSG_REFRESH_FEEDBACK_RETURN:
				dismissProgress();
				// 1 reloads the list from local storage and -1 shows a failure toast. Any other
				// value only dismisses the progress prompt.
				if ((Integer)msg.obj == 1)
				{
					updateFeedbackListFromDBLocally();
				}
				else if ((Integer)msg.obj == -1)
				{
					showToastMessage(getResources().getString(
							R.string.feedback_refresh_failed));
				}
			default:
				break;
			}
		}
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position)
	{
        boolean retValue = true;

        switch (item.getItemId()) 
        {
        case 1:
        	showNewFeedbackDialog();
        	break;
        	
        case 2:
            Intent theIntent = new Intent(this, CategoryActivity.class);
            // Same target and flags as the home intent in onCreate; finishing afterwards removes
            // this screen so Back does not return to it.
            theIntent.putExtra(
            		getResources().getString(R.string.extra_name_startwithrefresh),
            		false);
            theIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(theIntent);
        	finish();
        	break;
        	
        case 3:
        	createAndShowProgress(getString(R.string.genericLoadingPrompt), true);
	        // updateFeedbacks is called on this worker thread and its Integer result is boxed into
	        // the message for the REFRESH case.
	        Thread aThread = new Thread(new Runnable() 
	        {
				public void run() 
				{
			        myMessageHandler.sendMessage(
			        		myMessageHandler.obtainMessage(
			        				MSG_REFRESH_FEEDBACK_RETURN,
			        				mService_misc.updateFeedbacks(true, false)));
				}
			 });
			 
	        aThread.start();
        	break;
        	
        default:
            retValue = false;
        }
        return retValue;
	}

	private void showNewFeedbackDialog()
	{
		Resources res = getResources();
        final EditText feedback_content;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog view is inflated fresh on each open, so its EditText starts empty and the
        // listeners below close over this instance's field.
        View customcontent = inflater.inflate(R.layout.newfeedbackdialog, null);
        feedback_content = (EditText) customcontent.findViewById(R.id.feedback_content);
        
        customcontent.findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mNewFeedbackDialog.dismiss();
            	mNewFeedbackDialog = null;
            }
    	});
        
        customcontent.findViewById(R.id.submitbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
            	// Read once on the main thread and captured as final so the worker thread below
            	// uses that snapshot.
            	final String feedbackContent = feedback_content.getEditableText().toString();
            	
            	// Checked first, so admin users skip the length and rate checks below and their
            	// text is stored as a reply under the English administrator nickname.
            	if (CfgUtil.isUserInAdminSet(FeedBackActivity.this))
            	{
        	        createAndShowProgress(getString(R.string.genericLoadingPrompt), true);

				    Thread aThread = new Thread(new Runnable() 
				    {
						public void run() 
						{
							FeedBackDBInfo fb = new FeedBackDBInfo(
									getString(R.string.nick_name_administrator_english),
									feedbackContent, 
									true,
				            		GenericUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));

					        myMessageHandler.sendMessage(myMessageHandler.obtainMessage(
					        		MSG_SUBMIT_FEEDBACK_RETURN, mService_misc.submitFeedback(fb)));
						}
					 });
					 
				    aThread.start();
        		}
            	else if (500 < feedbackContent.length())
            	{
					// The limit is 500 characters: 500 passes, 501 is rejected here before any
					// thread starts.
					showToastMessage(
							getResources().getString(R.string.feedback_failed_content_exceed_limit));
            	}
            	//Do not allow empty content
            	else if (1 > feedbackContent.length())
            	{
					// A length of 0 is rejected, so the smallest accepted text is one character.
					showToastMessage(
							getResources().getString(R.string.feedback_failed_content_too_few));
            	}
            	else if (!CfgUtil.isTimeToSubmitFeedback(FeedBackActivity.this))
            	{
            		// Uses the time stored by updateLastFeedbackTime after the previous successful
            		// submit to refuse posts that come too soon.
            		showToastMessage(getResources().getString(R.string.generic_speak_too_fast));
            	}
            	else
            	{
        	        createAndShowProgress(getString(R.string.genericLoadingPrompt), true);

				    Thread aThread = new Thread(new Runnable() 
				    {
						public void run() 
						{
							// Ordinary posts are stored under the user's own id with isReply
							// false, so buildFeedbackThumbItem lays them out as the user's side;
							// the timestamp uses the same pattern that is parsed back when
							// displaying.
							FeedBackDBInfo fb = new FeedBackDBInfo(
									CfgUtil.getUserId(FeedBackActivity.this),
									feedbackContent, 
									false,
				            		GenericUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
							
					        myMessageHandler.sendMessage(myMessageHandler.obtainMessage(
					        		MSG_SUBMIT_FEEDBACK_RETURN, mService_misc.submitFeedback(fb)));
						}
					 });
					 
				    aThread.start();
            	}
            }
    	});
  

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setTitle(res.getString(R.string.new_feedback_dialog_title))
        			.setContentView(customcontent);
        
        // Kept in the field so the button listeners and the SUBMIT handler case can dismiss it.
        mNewFeedbackDialog = customBuilder.create();
        
        mNewFeedbackDialog.show();			
	}
}
