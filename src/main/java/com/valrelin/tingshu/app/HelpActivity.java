/*
 * Shows a numbered help list read from a property file. onCreate shows a progress prompt and
 * starts a worker thread that reads the entries and builds itemAdapter. The thread then posts
 * MSG_BUILD_LIST_RETURN to MyHandler, which shows the ad, attaches the adapter and dismisses the
 * prompt on the main thread.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.ads.AdView;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseListActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends MyBaseListActivity
{
	private static final String TAG = "HelpActivity";
	private static final int MSG_BUILD_LIST_RETURN = 2;
	
    private ItemAdapter itemAdapter;
    private View adView;
    
	/**
	 * Built during construction, so it handles messages on the main thread that the list view
	 * requires.
	 */
	MyHandler myMessageHandler = new MyHandler();
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Intent homeIntent = new Intent(this, CategoryActivity.class);
        homeIntent.putExtra(
        		getResources().getString(R.string.extra_name_startwithrefresh),
        		false);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setHomeIntent(homeIntent);
        
        setTitle(getResources().getString(R.string.help_activity_name));

        ensureLayout();
        
        registerReceiver(broadcastReceiver, 
        		new IntentFilter(TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
        
        createAndShowProgress(getString(R.string.genericLoadingPrompt), true);
        
	    // Reading the property file happens on this thread; only the handler touches views.
	    Thread aThread = new Thread(new Runnable() 
	    {
			public void run() 
			{
				buildList();
				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_BUILD_LIST_RETURN));
			}
		 });
		 
	    aThread.start();
    }
    
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Finishes the screen when the media player service broadcasts its stop-activity
			// action; registration in onCreate is undone in onDestroy.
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
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		
		TingshuGDApplication mApp = (TingshuGDApplication)getApplication();
        // An app-wide exit request closes this screen whenever it comes back to the foreground.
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

    private void buildList()
    {
    	// Each pair gives a title in string1 and a body in string2.
    	List<GenericUtil.MfeStringPair> helpNodes = CfgUtil.readHelpItemsFromPropertyFile(true);
    	
    	// With null entries itemAdapter is never assigned, so the handler passes null to
    	// setListAdapter and the list stays empty.
    	if (null != helpNodes)
    	{
            List<Item> items = new ArrayList<Item>();
            for (int i=0; i<helpNodes.size(); i++)
            {
            	ThumbnailWithFunctionButtonItem thumbItem = new ThumbnailWithFunctionButtonItem(null, null, 0, null, null, 0, null);
            	// Numbering starts at 1, so the first entry shows as "1. " followed by its title.
            	thumbItem.setText_4_value(((i+1) + ". " + helpNodes.get(i).string1));
            	thumbItem.setText_5_value(helpNodes.get(i).string2);
            	items.add(thumbItem);
            }
            
            itemAdapter = new ItemAdapter(this, items);
    	}
    }

	@Override
	public int createLayout()
	{
        return R.layout.helpcenter;
	}
    
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_BUILD_LIST_RETURN:
				adView = CfgUtil.showAd(HelpActivity.this);
				
				// itemAdapter was written on the worker thread before the message was posted, so
				// it is ready here.
				setListAdapter(itemAdapter);
				
				dismissProgress();
				
				break;
			
			default:
				break;
			}
		}
	}
}
