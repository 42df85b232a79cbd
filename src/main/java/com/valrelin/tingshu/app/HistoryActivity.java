/*
 * Shows the play history held by the playing service as an expandable list grouped by category
 * title, and lets the user remove one or all entries, resume playback, or open a topic's details.
 * onCreate starts and binds two services. When the playing service connects, a message to the
 * main-thread handler builds the list, shows the ad and toggles the empty view. Quick-action
 * choices are posted to the same handler with a 200 ms delay and act on curTsHisItem, which the
 * row's function button sets. Playback and detail lookups go through the misc service's entity
 * manager on new threads, and a stop broadcast from the media player service finishes the
 * activity.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.valrelin.history.IHistoryItem;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.app.playhistory.TingShuPlayHistoryItem;
import com.valrelin.tingshu.player.MyMediaPlayer;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseExpandableListActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.ExpandableItemAdapter;
import greendroid.widget.QuickAction;
import greendroid.widget.QuickActionBar;
import greendroid.widget.QuickActionWidget;
import greendroid.widget.item.Item;
import greendroid.widget.item.RichSeparatorItem;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends MyBaseExpandableListActivity implements
		View.OnClickListener {

	private final static String TAG = "HistoryActivity";
	/**
	 * History item whose function button was last tapped. onClick sets it before the quick-action
	 * bar appears, and the remove-one, play and open-details actions read it; it stays null until
	 * the first tap.
	 */
	private TingShuPlayHistoryItem curTsHisItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Going home returns to an existing CategoryActivity by clearing the stack above it, and
		// passes false for its start-with-refresh extra.
		Intent homeIntent = new Intent(this, CategoryActivity.class);
		homeIntent.putExtra(
				getResources().getString(
						R.string.extra_name_startwithrefresh), false);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setHomeIntent(homeIntent);

		// Each service is started before it is bound, so it can outlive this binding; nothing is
		// listed until the playing service reports its connection.
		connectMiscService();
		connectPlayingService();

		prepareQuickActionBar();

		this.setTitle(getResources().getString(R.string.history_activity_name));
		// Paired with the unregisterReceiver call at the start of onDestroy.
		registerReceiver(broadcastReceiver,
				new IntentFilter(TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
	}

	private void connectPlayingService() {
		Log.v(TAG, "starting mConnection_palying");
		Intent service = new Intent(this, TingShuMediaPlayerService.class);
		startService(service);
		bindService(service, mConnection_playing, Context.BIND_AUTO_CREATE);
	}

	private void connectMiscService() {
		Log.v(TAG, "starting mConnection_misc");
		Intent service = new Intent(this, MiscService.class);
		startService(service);
		bindService(service, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		if ((adView != null) && (adView instanceof AdView)) {
			((AdView) adView).destroy();
		}

		super.onDestroy();
		// Only a bound playing service is unbound, and it is destroyed only when its player is
		// idle, so playback in progress continues after this screen closes.
		if (mService_playing != null) {
			unbindService(mConnection_playing);
			if (mService_playing.getPlayerState() == MyMediaPlayer.PLAYER_STATE.ST_IDLE) {
				mService_playing.destroy();
			}
		}

		// Unlike the playing service, the misc service is destroyed whenever it was bound.
		if (mService_misc != null) {
			unbindService(mConnection_misc);
			mService_misc.destroy();
		}

	}

	/**
	 * Null until onServiceConnected runs, and reset to null on disconnect; checkIfShowEmptyView
	 * tests it for null.
	 */
	TingShuMediaPlayerService mService_playing;

	private ServiceConnection mConnection_playing = new ServiceConnection() {

		public void onServiceConnected(ComponentName className,
				IBinder baservice) {
			TingShuMediaPlayerService.TingShuMediaPlayerServiceBinder binder = (TingShuMediaPlayerService.TingShuMediaPlayerServiceBinder) baservice;
			mService_playing = binder.getService();
			// List building is deferred to the handler instead of being done inside this callback.
			myMessageHandler.sendMessage(myMessageHandler
					.obtainMessage(MSG_PLAYING_SERVICE_CONNECTED));
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.v(TAG, "Playing unbind successfully");
			mService_playing = null;
		}

	};

	MiscService mService_misc;
	private ServiceConnection mConnection_misc = new ServiceConnection() {
		public void onServiceConnected(ComponentName className,
				IBinder baservice) {
			MiscService.MyMiscServiceBinder binder = (MiscService.MyMiscServiceBinder) baservice;
			mService_misc = binder.getService();
			myMessageHandler.sendMessage(myMessageHandler
					.obtainMessage(MSG_MISC_SERVICE_CONNECTED));
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.v(TAG, "Misc unbind successfully");
			mService_misc = null;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		TingshuGDApplication mApp = (TingshuGDApplication) getApplication();
		// Finishes at once if the application has been flagged to exit, e.g. when the user quit
		// from another screen.
		if ( mApp.ifExit() ) {
			finish();
		}	
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Codes 0 and 1 come from the service connections; codes 2 to 5 come from quick-action
	 * positions 0 to 3.
	 */
	private final static int MSG_PLAYING_SERVICE_CONNECTED = 0;
	private final static int MSG_MISC_SERVICE_CONNECTED = 1;
	private final static int MSG_TO_REMOVE_ONE = 2;
	private final static int MSG_TO_REMOVE_ALL = 3;
	private final static int MSG_TO_PLAY_ONE = 4;
	private final static int MSG_TO_OPEN_LIST = 5;

	MyHandler myMessageHandler = new MyHandler();

	private class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// These will be process on the main thread
			case MSG_PLAYING_SERVICE_CONNECTED:
				buildList();
				HistoryActivity.this.adView = CfgUtil.showAd(
						HistoryActivity.this);
				// emptyView is first looked up here, so the remove cases below depend on this
				// message having been handled first; their actions need rows that only exist after
				// this buildList.
				emptyView = (LinearLayout) findViewById(R.id.emptyview);
				checkIfShowEmptyView();
				break;

			case MSG_MISC_SERVICE_CONNECTED:
				break;
				
			case MSG_TO_REMOVE_ONE:
				// After the history changes, the empty view is updated and the whole adapter is
				// rebuilt rather than patched.
				mService_playing.getHisMgr().removeOne(curTsHisItem);
				checkIfShowEmptyView();
				buildList();
				break;

			case MSG_TO_REMOVE_ALL:
				mService_playing.getHisMgr().removeAll();
				checkIfShowEmptyView();
				buildList();
				break;
				
			case MSG_TO_PLAY_ONE:
				// Playback and topic lookup run on a fresh thread instead of the handler's thread.
				new Thread(
						new Runnable() {
							public void run() {
								playOneItem(curTsHisItem);
							}
						}
						).start();
				break;
				
			case MSG_TO_OPEN_LIST:
				new Thread(
						new Runnable() {
							public void run() {
								openTopicDetails();
							}
						}
						).start();
				break;

			}
		}

	};

	private LinearLayout emptyView;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			finish();
		}
	};

	private void checkIfShowEmptyView() {

		// The empty view is shown only while the playing service is bound and its history has zero
		// items; otherwise it is hidden.
		if ((mService_playing != null)
				&& (mService_playing.getHisMgr().getItemList().size() == 0))
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}

	private void buildList() {
		List<IHistoryItem> hisitems = mService_playing.getHisMgr().getItemList();
		List<Item> categoryItems = new ArrayList<Item>();
		HashMap<Item, List<Item>> itemMaps = new HashMap<Item, List<Item>>();

		// Groups history items by category title, keeping history order inside each group. For
		// example, A(cat X), B(cat Y), C(cat X) gives X:[A,C] and Y:[B]. Group order follows
		// HashMap key iteration, not history order.
		HashMap<String, List<TingShuPlayHistoryItem>> tsItems = new HashMap<String, List<TingShuPlayHistoryItem>>();
		for (IHistoryItem hisItem : hisitems) {
			// Every history item is assumed to be a TingShuPlayHistoryItem; any other
			// implementation would throw ClassCastException here.
			TingShuPlayHistoryItem tsItem = (TingShuPlayHistoryItem) hisItem;
			String catTitle = tsItem.getCategoryTitle();
			if (!tsItems.containsKey(catTitle)) {
				tsItems.put(catTitle, new ArrayList<TingShuPlayHistoryItem>());
			}
			tsItems.get(catTitle).add(tsItem);
		}

		for (String cateTitle : tsItems.keySet()) {
			Item catItem = new RichSeparatorItem(cateTitle,
					R.drawable.grouplistitembg, 0, 0);
			categoryItems.add(catItem);
			List<Item> items = new ArrayList<Item>();
			for (TingShuPlayHistoryItem tsItem : tsItems.get(cateTitle)) {
				String title = tsItem.getTopicTitle();
				String fileTitle = tsItem.getFileTitle();

				// The thumbnail is loaded from a local path built from category and topic title.
				// The activity itself is the function-button listener, so a tap reaches onClick.
				ThumbnailWithFunctionButtonItem item =
						new ThumbnailWithFunctionButtonItem(title, null,
								R.drawable.bookface_loading, null,
								CfgUtil.makeNodePicLocalPath(tsItem.getCategoryTitle(),
								tsItem.getTopicTitle()),     //picture UI
								R.drawable.additionactionicon,   // function button UI
								this );   // click listener of the function button

				// Positions are in milliseconds and integer division truncates them to whole
				// seconds, e.g. 125500 ms becomes 125 s.
				String progress = GenericUtil
						.convertSecondsToTimeString(tsItem.getPlayPosition() / 1000);
				String totallen = GenericUtil
						.convertSecondsToTimeString(tsItem.getTotalDuration() / 1000);
				String playingdate = GenericUtil.makeFriendlyDateTimeString(
						this, tsItem.getItemRecordedTime());
				item.setText_1_2_value(playingdate);
				item.setText_2_1_name(getResources().getString(
						R.string.sectionTextName));
				item.setText_2_1_value(fileTitle);
				item.setText_3_2_name(progress);
				item.setText_3_2_value(totallen);
				// The tag links the row back to its history item; onClick and onChildClick read it
				// back.
				item.setTag(tsItem);
				
				items.add(item);
			}
			itemMaps.put(catItem, items);
		}
		ExpandableItemAdapter adapter = new ExpandableItemAdapter(this,
				categoryItems, itemMaps);

		setListAdapter(adapter);

		// Every group starts expanded after the adapter is set.
		int groupCount = adapter.getGroupCount();
		for (int index = 0; index < groupCount; index++) {
			getExpandableListView().expandGroup(index);
		}
	}

	/**
	 * 增加ad
	 */
	private View adView;

	@Override
	public int createLayout() {
		return R.layout.history;
	}

	private QuickActionWidget mBar;

	/**
	 * The order of these four actions fixes the positions 0 to 3 that mActionListener switches on;
	 * reordering them changes which action each entry triggers.
	 */
	private void prepareQuickActionBar() {
		mBar = new QuickActionBar(this);
		mBar.addQuickAction(new MyQuickAction(this,
				R.drawable.removehistoryone,
				R.string.history_delete_one_item_name));
		mBar.addQuickAction(new MyQuickAction(this,
				R.drawable.removehistoryall,
				R.string.history_delete_all_items_name));
		mBar.addQuickAction(new MyQuickAction(this,
				R.drawable.play,
				R.string.history_play_one_items_name));
		mBar.addQuickAction(new MyQuickAction(this,
				R.drawable.filelist,
				R.string.history_topic_details));

		mBar.setOnQuickActionClickListener(mActionListener);
	}

	private static class MyQuickAction extends QuickAction {

		private static final ColorFilter BLACK_CF = new LightingColorFilter(
				Color.BLACK, Color.BLACK);

		public MyQuickAction(Context ctx, int drawableId, int titleId) {
			super(ctx, buildDrawable(ctx, drawableId), titleId);
		}

		/**
		 * Loads the icon from resources unchanged.
		 */
		private static Drawable buildDrawable(Context ctx, int drawableId) {
			return ctx.getResources().getDrawable(drawableId);
		}
	}

	private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
		public void onQuickActionClicked(QuickActionWidget widget, int position) {
			// Each choice is posted with a 200 ms delay instead of being run inline, and acts on
			// curTsHisItem when handled.
			switch (position) {
			case 0: {
				myMessageHandler.sendMessageDelayed(myMessageHandler
						.obtainMessage(MSG_TO_REMOVE_ONE), 200);
				break;
			}
			case 1: {
				myMessageHandler.sendMessageDelayed(myMessageHandler
						.obtainMessage(MSG_TO_REMOVE_ALL), 200);
				break;
			}
			case 2: {
				myMessageHandler.sendMessageDelayed(myMessageHandler
						.obtainMessage(MSG_TO_PLAY_ONE), 200);
				break;
			}
			case 3: {
				myMessageHandler.sendMessageDelayed(myMessageHandler
						.obtainMessage(MSG_TO_OPEN_LIST), 200);
				break;
			}
			}
		}
	};

	/**
	 * Looks up the topic by category title, sub-page index and topic title. If none is found it
	 * shows a toast; otherwise it opens FileActivity at the stored file index and at the
	 * millisecond play position.
	 */
	private void playOneItem(TingShuPlayHistoryItem hisItem) {
		// to open the list
		Intent theIntent = new Intent(this, FileActivity.class);
		TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(
				hisItem.getCategoryTitle(), hisItem.mTopicSubPageIndex,
				hisItem.getTopicTitle());
		if (topic == null) {
			showToastMessage(getString(R.string.item_open_failed_message));
			return;
		}
		theIntent.putExtra("topic", topic);
		theIntent.putExtra("startFileIndex", hisItem.getFileIndex());
		theIntent.putExtra("startFilePosition", hisItem.getPlayPosition());

		startActivity(theIntent);
	}

	private void openTopicDetails() {
		// Returns without any message if the misc service, its entity manager or the selected item
		// is missing.
		if ( mService_misc == null || mService_misc.getEntityMgr() == null
				|| curTsHisItem == null )
			return;
		Intent theIntent = new Intent(this, TopicDetailActivity.class);
		TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(
				curTsHisItem.getCategoryTitle(), curTsHisItem.mTopicSubPageIndex,
				curTsHisItem.getTopicTitle() );
		if ( topic == null ) {
			showToastMessage(getString(R.string.item_open_failed_message));
			return;
		}
		theIntent.putExtra("topic", topic);

		startActivity(theIntent);
	}

	@Override
	public void onClick(View view) {
		// Rows without a history-item tag are ignored; otherwise the item is remembered for the
		// quick action and the bar opens anchored to the button.
		TingShuPlayHistoryItem tsItem = (TingShuPlayHistoryItem)view.getTag();

		if ( tsItem != null ) {
			curTsHisItem = tsItem;
			mBar.show(view);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// A plain row tap plays the item directly on the calling thread, unlike the quick-action
		// play, which uses a new thread; returning true marks the click as handled.
		Item item = (Item) getExpandableListAdapter().getChild(groupPosition,
				childPosition);
		playOneItem((TingShuPlayHistoryItem) item.getTag());
		return true;
	}

	/**
	 * The group's separator item gets the expand-down icon when collapsed and the roll-up icon
	 * when expanded, keeping the arrow in step with the group's state.
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {
		((RichSeparatorItem) getExpandableListAdapter().getGroup(groupPosition))
				.rightIconDrawableId = R.drawable.gd_default_expand_down;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		((RichSeparatorItem) getExpandableListAdapter().getGroup(groupPosition))
				.rightIconDrawableId = R.drawable.gd_default_roll_up;
	}

}
