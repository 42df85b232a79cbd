/*
 * Lists the bookmarks kept by MiscService's bookmark manager, grouped by category title in an
 * expandable list, and lets the user play or delete a bookmark or open its topic. onCreate starts
 * and binds MiscService; the list, the ad and the empty view are set up only when the connection
 * posts MSG_MISC_SERVICE_CONNECTED to MyHandler, because they all read mService_misc. A click on a
 * view tagged with a bookmark stores it in curTsBookmarkItem and shows the quick action bar, whose
 * four actions post delayed messages that MyHandler carries out on that stored item. Clicking a
 * child row plays its bookmark directly.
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
import com.valrelin.bookmark.IBookmarkItem;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.bookmark.TingShuBookmarkItem;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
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

public class BookmarkActivity extends MyBaseExpandableListActivity implements
		View.OnClickListener {
	private static final String TAG = "BookmarkActivity";
	/**
	 * MSG_MISC_SERVICE_CONNECTED comes from the service connection; the other codes come from the
	 * quick action bar.
	 */
	private static final int MSG_MISC_SERVICE_CONNECTED = 1;
	private static final int MSG_TO_REMOVE_ONE = 2;
	private static final int MSG_TO_REMOVE_ALL = 3;
	private static final int MSG_TO_PLAY_ONE = 4;
	private static final int MSG_TO_OPEN_LIST = 5;
	

	/**
	 * Assigned only when the service connects, and checkIfShowEmptyView needs it to be non-null.
	 */
	private LinearLayout emptyView;
	private View adView;
	/**
	 * The bookmark the quick actions apply to; it is set in onClick before the bar is shown and
	 * read later by MyHandler.
	 */
	private TingShuBookmarkItem curTsBookmarkItem;

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there.
	 */
	MyHandler myMessageHandler = new MyHandler();

	/**
	 * Null until onServiceConnected, and null again after the service disconnects.
	 */
	MiscService mService_misc;

	private ServiceConnection mConnection_misc = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			MiscService.MyMiscServiceBinder binder = (MiscService.MyMiscServiceBinder) service;
			mService_misc = binder.getService();
			// UI setup waits for this message because buildList and checkIfShowEmptyView both read
			// mService_misc.
			myMessageHandler
					.sendMessage(myMessageHandler
							.obtainMessage(MSG_MISC_SERVICE_CONNECTED));
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.v(TAG, "Misc unbind successfully");
			mService_misc = null;
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent homeIntent = new Intent(this, CategoryActivity.class);
		homeIntent.putExtra(this.getResources().getString(
				R.string.extra_name_startwithrefresh), false);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setHomeIntent(homeIntent);

		connectMiscService();

		prepareQuickActionBar();

		this.setTitle(getResources().getString(
				R.string.bookmark_activity_name));

		this.registerReceiver(
				broadcastReceiver,
				new IntentFilter(
						TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));

	}

	private void connectMiscService() {
		Log.v(TAG, "starting mConnection_misc");
		Intent intent = new Intent(this, MiscService.class);
		// Starting the service before binding keeps it running beyond this binding until it is
		// stopped.
		startService(intent);
		bindService(intent, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		if (adView != null && adView instanceof AdView) {
			((AdView) adView).destroy();
		}
		super.onDestroy();
		// Skipped when the service never connected or has disconnected, since mService_misc is
		// null in both cases.
		if (mService_misc != null) {
			unbindService(mConnection_misc);
			mService_misc.destroy();
		}
	}

	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and MobclickAgent.onPause in onPause are kept as a pair.
		MobclickAgent.onResume(this);
		TingshuGDApplication mApp = (TingshuGDApplication) getApplication();
		if (mApp.ifExit()) {
			finish();
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	private void checkIfShowEmptyView()
	{
		// The empty view shows only when the service is connected and holds no bookmarks; with no
		// service it stays hidden.
		if (mService_misc != null
				&& mService_misc.getBookmarkMgr().getItemList().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MISC_SERVICE_CONNECTED:
				buildList();
				adView = CfgUtil.showAd(BookmarkActivity.this);

				emptyView = (LinearLayout) findViewById(R.id.emptyview);
				checkIfShowEmptyView();
				break;
			case MSG_TO_REMOVE_ONE: {
				// Acts on the bookmark chosen in onClick, then rebuilds the list from the manager
				// so the removed row disappears.
				mService_misc.getBookmarkMgr().removeOne(curTsBookmarkItem);
				checkIfShowEmptyView();
				buildList();
			}
				break;
			case MSG_TO_REMOVE_ALL:
				mService_misc.getBookmarkMgr().removeAll();
				checkIfShowEmptyView();
				buildList();
				break;
			case MSG_TO_PLAY_ONE: {
				// Runs on a worker thread, so playOneItem, including its startActivity, runs off the
				// UI thread; its toast is shown on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						playOneItem(curTsBookmarkItem);
					}
				}).start();
			}
				break;
			case MSG_TO_OPEN_LIST:
				// The progress dialog is shown and dismissed on the UI thread, around a
				// synchronous call to openTopicDetails.
				createAndShowProgress(getString(R.string.genericLoadingPrompt),true);
				openTopicDetails();
				dismissProgress();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rebuilds the whole adapter from the manager's current list and expands every group, so
	 * collapse state is lost on each rebuild.
	 */
	private void buildList() {
		List<IBookmarkItem> bookmarkitems = mService_misc.getBookmarkMgr()
				.getItemList();

		List<Item> categoryItems = new ArrayList<Item>();
		HashMap<Item, List<Item>> itemMaps = new HashMap<Item, List<Item>>();

		// Bookmarks A/x, B/y, A/z become groups A:[x, z] and B:[y]; items keep the manager's order
		// within a group, while group order follows HashMap iteration.
		HashMap<String, List<TingShuBookmarkItem>> tsItems = new HashMap<String, List<TingShuBookmarkItem>>();

		for (IBookmarkItem bookmarkItem : bookmarkitems) {
			// The cast requires every bookmark the manager returns to be a TingShuBookmarkItem, or
			// it throws ClassCastException.
			TingShuBookmarkItem tsItem = (TingShuBookmarkItem) bookmarkItem;
			String catTitle = tsItem.getCategoryTitle();
			if (!tsItems.containsKey(catTitle)) {
				tsItems.put(catTitle, new ArrayList<TingShuBookmarkItem>());
			}
			tsItems.get(catTitle).add(tsItem);
		}

		for (String cateTitle : tsItems.keySet()) {
			Item catItem = new RichSeparatorItem(cateTitle,
					R.drawable.grouplistitembg ,0 ,0);
			categoryItems.add(catItem);
			ThumbnailWithFunctionButtonItem item;
			List<Item> items = new ArrayList<Item>();
			for (TingShuBookmarkItem tsItem : tsItems.get(cateTitle)) {
				String title = tsItem.getTopicTitle();
				String fileTitle = tsItem.getFileTitle();
				// The row shows the topic title and a local thumbnail path built from category and
				// topic, and uses this activity as the click listener for its action icon.
				item = new ThumbnailWithFunctionButtonItem(title, null,
						R.drawable.bookface_loading, null, CfgUtil
								.makeNodePicLocalPath(
										tsItem.getCategoryTitle(),
										tsItem.getTopicTitle()),
						R.drawable.additionactionicon, BookmarkActivity.this);

				item.setText_2_1_name(getResources().getString(R.string.sectionTextName));
				item.setText_2_1_value(fileTitle);
				// onClick and onChildClick both read the bookmark back from this tag.
				item.setTag(tsItem);

				items.add(item);

			}

			itemMaps.put(catItem, items);

		}

		ExpandableItemAdapter adapter = new ExpandableItemAdapter(
				BookmarkActivity.this, categoryItems, itemMaps);
		setListAdapter(adapter);

		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			getExpandableListView().expandGroup(i);
		}

	}

	@Override
	public int createLayout() {
		return R.layout.bookmark;
	}

	private QuickActionWidget mBar;
	/**
	 * Positions follow the order of the actions added in prepareQuickActionBar: 0 deletes one, 1
	 * deletes all, 2 plays, 3 opens topic details. Reordering either side breaks the mapping, and
	 * each action is posted to MyHandler with a 200 ms delay.
	 */
	private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
		public void onQuickActionClicked(QuickActionWidget widget, int position) {
			switch (position) {
			case 0:
				myMessageHandler.sendMessageDelayed(myMessageHandler
						.obtainMessage(MSG_TO_REMOVE_ONE), 200);
				break;
			case 1:
				myMessageHandler.sendMessageDelayed(myMessageHandler
						.obtainMessage(MSG_TO_REMOVE_ALL), 200);
				break;
			case 2:
				myMessageHandler.sendMessageDelayed(myMessageHandler
						.obtainMessage(MSG_TO_PLAY_ONE), 200);
				break;
			case 3:
				myMessageHandler.sendMessageDelayed(myMessageHandler
						.obtainMessage(MSG_TO_OPEN_LIST), 200);
				break;
			default:
				break;
			}
		}
	};

	private void prepareQuickActionBar() {
		mBar = new QuickActionBar(this);
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.removebookmarkone,
				R.string.bookmark_delete_one_item_name));
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.removebookmarkall,
				R.string.bookmark_delete_all_items_name));
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.play,
				R.string.bookmark_play_one_items_name));
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.filelist,
				R.string.bookmark_topic_details));
		mBar.setOnQuickActionClickListener(mActionListener);
	}

	private void playOneItem(TingShuBookmarkItem bookmarkItem) {

		Intent theIntent = new Intent(this, FileActivity.class);
		// The topic is found by category title, sub-page index and topic title; with no match a
		// toast is shown, otherwise FileActivity opens at the bookmark's file index from position
		// 0.
		TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(
				bookmarkItem.getCategoryTitle(),
				bookmarkItem.mTopicSubPageIndex, bookmarkItem.getTopicTitle());
		if (topic == null) {
			showToastMessage(getString(R.string.item_open_failed_message));
		} else {
			theIntent.putExtra(this.getResources().getString(R.string.extra_name_topic),
					topic);
			theIntent.putExtra(this.getResources().getString(R.string.extra_name_startFileIndex),
					bookmarkItem.getFileIndex());
			theIntent.putExtra(this.getResources().getString(R.string.extra_name_startFilePosition), 0);
			startActivity(theIntent);
		}
	}

	
	private void openTopicDetails() {
		// Does nothing when the service, its entity manager or the chosen bookmark is missing.
		if (mService_misc != null && mService_misc.getEntityMgr() != null
				&& curTsBookmarkItem != null) {
			Intent theIntent = new Intent(this, TopicDetailActivity.class);
			TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(
					curTsBookmarkItem.getCategoryTitle(),
					curTsBookmarkItem.mTopicSubPageIndex,
					curTsBookmarkItem.getTopicTitle());
			if (topic == null) {
				showToastMessage(getString(R.string.item_open_failed_message));
			} else {
				theIntent.putExtra("topic",	topic);
				startActivity(theIntent);
			}
		}
	}

	private static class MyQuickAction extends QuickAction {
		private static final ColorFilter BLACK_CF = new LightingColorFilter(
				Color.BLACK, Color.BLACK);

		public MyQuickAction(Context ctx, int drawableId, int titleId) {
			super(ctx, buildDrawable(ctx, drawableId), titleId);
		}

		/**
		 * Loads the icon from the app resources for the QuickAction constructor.
		 */
		private static Drawable buildDrawable(Context ctx, int drawableId) {
			return ctx.getResources().getDrawable(drawableId);
		}
	}

	@Override
	public void onClick(View view) {
		TingShuBookmarkItem tsItem = (TingShuBookmarkItem) view.getTag();
		// Views without a bookmark tag are ignored and show no bar.
		if (tsItem != null) {
			curTsBookmarkItem = tsItem;
			mBar.show(view);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		Item item = (Item)getExpandableListAdapter().getChild(groupPosition, childPosition);
		
		// Runs on the UI thread, unlike the quick action play; returning true marks the click as
		// handled.
		playOneItem((TingShuBookmarkItem)item.getTag());
		
		return true;

	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		((RichSeparatorItem) getExpandableListAdapter().getGroup(groupPosition)).rightIconDrawableId = R.drawable.gd_default_expand_down;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		((RichSeparatorItem) getExpandableListAdapter().getGroup(groupPosition)).rightIconDrawableId = R.drawable.gd_default_roll_up;
		
	}
}
