/*
 * Runs a book-topic search screen: the user types a keyword or taps a hot keyword, the search runs
 * on a background thread through the bound MiscService, and matches appear in an expandable list
 * grouped by category. onCreate binds the service and wires the views. The search button and the
 * keyword grid both start SearchTopicsThread, which calls doSearch and posts
 * MSG_TOPIC_SEARCH_RETURN to MyHandler. MyHandler then calls buildList and updates the result
 * caption on the main thread. Tapping a child opens TopicDetailActivity. Tapping a tagged view
 * stores curSearchTopic and shows a quick action bar, whose bookmark action posts
 * MSG_TO_BOOKMARK_ONE back to the same handler.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.bookmark.TingShuBookmarkItem;
import com.valrelin.tingshu.app.entitymanager.EntityManager;
import com.valrelin.tingshu.app.node.FileEntity;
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

public class SearchActivity extends MyBaseExpandableListActivity implements OnClickListener {

	/**
	 * Keeps the three keys that getTopicEntity needs (category title, sub-page index, topic
	 * title), so a topic can be looked up again later, plus display fields; the constructor
	 * dereferences topic.father, so every topic passed in needs a father.
	 */
	public static class TopicSearchItem {
		private String topicTitle;
		public int topicSubPageIndex = 0;
		private String categoryTitle, author, topicDesc;
		private int chapterCount;

		public TopicSearchItem(TopicEntity topic) {
			this.topicTitle = topic.nodeTitle;
			this.topicSubPageIndex = topic.subPageIndex;
			this.categoryTitle = topic.father.nodeTitle;
			this.author = topic.author;
			this.chapterCount = topic.totalFilesCount;
			this.topicDesc = topic.nodeDesc;
		}

		public String getTopicDesc() {
			return topicDesc;
		}

		public String getTopicTitle() {
			return topicTitle;
		}

		public int getTopicSubPageIndex() {
			return topicSubPageIndex;
		}

		public String getCategoryTitle() {
			return categoryTitle;
		}

		public String getAuthor() {
			return author;
		}

		public int getChapterCount() {
			return chapterCount;
		}

	}

	/**
	 * Hot keywords come from one preference string split on a literal "||", so a stored value
	 * "a||b||c" gives three grid cells in that order.
	 */
	private static class HotSearchKeywordListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private String[] keys;
		private Resources res;

		public HotSearchKeywordListAdapter(Context c) {
			this.res = c.getResources();
			this.mContext = c;
			this.mLayoutInflater = LayoutInflater.from(c);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
			String key = prefs.getString(c.getString(R.string.pref_key_nis_top_search_keyword_list), "");
			keys = key.split("\\|\\|");
		}

		@Override
		public int getCount() {
			return keys == null ? 0 : keys.length;
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions yield null rather than throwing; the grid's click listener
			// checks for that null before searching.
			return (keys != null && position < keys.length) ? keys[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v;
			if (convertView == null) {
				// Inflated without a parent because the GridView attaches it; recycled views are
				// reused as TextViews, so the item layout's root must be a TextView.
				v = (TextView) mLayoutInflater.inflate(R.layout.top_search_keyword_item, null, false);
			} else {
				v = (TextView) convertView;
			}
			v.setText((String) getItem(position));
			// The colour is chosen again on every bind, so a keyword can change colour when its
			// cell is redrawn or recycled.
			v.setTextColor(res.getColor(CfgUtil.genRandomSearchKeywordColorRes()));
			return v;
		}

	}

	/**
	 * Quick action whose icon is loaded by resource id before the superclass constructor runs,
	 * which is why buildDrawable is static.
	 */
	private static class MyQuickAction extends QuickAction {
		private static final ColorFilter BLACK_CF = new LightingColorFilter(Color.BLACK, Color.BLACK);

		public MyQuickAction(Context ctx, int drawableId, int titleId) {
			super(ctx, buildDrawable(ctx, drawableId), titleId);
		}

		private static Drawable buildDrawable(Context ctx, int drawableId) {
			return ctx.getResources().getDrawable(drawableId);
		}

	}

	/**
	 * Created as a field while the activity is built on the main thread, so every message below is
	 * handled on that thread and may touch views.
	 */
	private class MyHandler extends Handler {

		public MyHandler() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MISC_SERVICE_CONNECTED:
				// The ad is shown only after the service connects, not in onCreate.
				adView = CfgUtil.showAd(SearchActivity.this);
				break;
			case MSG_TOPIC_SEARCH_RETURN:
				int resultCount = 0;
				List<TopicSearchItem> searchItems;
				// A null payload covers both no matches (doSearch returns null, not an empty list)
				// and no service; either way the count stays 0, the list is cleared and the hot
				// keyword grid returns.
				if (msg.obj != null) {
					searchItems = (List<TopicSearchItem>) msg.obj;
					resultCount = searchItems.size();
					topsearchkeywordView.setVisibility(View.GONE);
				} else {
					searchItems = new ArrayList<SearchActivity.TopicSearchItem>();
					topsearchkeywordView.setVisibility(View.VISIBLE);
				}
				buildList(searchItems);
				// For input "abc" and 5 matches, the caption reads "\"abc\": " +
				// search_result_in_text1 + "5" + search_result_in_text2.
				String searchRltInText = "\"" + searchInput.getEditableText().toString() + "\": "
						+ getResources().getString(R.string.search_result_in_text1) + resultCount
						+ getResources().getString(R.string.search_result_in_text2);
				searchResultText.setText(searchRltInText);
				// Closes the progress dialog that each search opens just before starting its
				// thread.
				dismissProgress();
				break;
			case MSG_TO_BOOKMARK_ONE:
				// curSearchTopic was set by onClick just before the quick action bar was shown; a
				// topic with no first file only produces a failure toast.
				FileEntity file = CfgUtil.getTheFirstFileOfTopic(SearchActivity.this, curSearchTopic);
				if (file == null) {
					showToastMessage(getString(R.string.item_open_failed_short_message));
					break;
				}
				TingShuBookmarkItem tsItem = new TingShuBookmarkItem(file);
				mService_misc.getBookmarkMgr().bookmarkOne(tsItem);
				showToastMessage(getResources().getString(R.string.msg_bookmark_successfully));
				break;
			}
		}
	}

	/**
	 * Runs off the main thread so the entity search does not block the UI; results go back only as
	 * a handler message.
	 */
	private class SearchTopicsThread implements Runnable {
		private String mKeyword;

		public SearchTopicsThread(String keyword) {
			this.mKeyword = keyword;
		}

		public void run() {
			// If the service is not yet bound, posts a null result so the progress dialog is still
			// dismissed.
			if (mService_misc != null) {
				// The keyword is submitted to the service before searching, even when nothing
				// matches.
				mService_misc.submitOneKeyword(mKeyword);
				List<TopicSearchItem> items = doSearch(mKeyword, mService_misc.getEntityMgr());
				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_TOPIC_SEARCH_RETURN, items));
			} else {
				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_TOPIC_SEARCH_RETURN, null));
			}
		}
	}

	private static final String TAG = "SearchActivity";

	private static final int MSG_MISC_SERVICE_CONNECTED = 1, MSG_TOPIC_SEARCH_RETURN = 2, MSG_TO_BOOKMARK_ONE = 3;

	MyHandler myMessageHandler = new MyHandler();

	MiscService mService_misc;

	EditText searchInput;

	TextView searchResultText;

	ImageButton searchButton;

	GridView topsearchkeywordView;

	private QuickActionWidget mBar;

	private LinearLayout emptyView;

	private View adView;

	private TopicEntity curSearchTopic;

	/**
	 * Wraps every matching TopicEntity in a TopicSearchItem; returns null instead of an empty list
	 * when entityMgr finds nothing or returns null.
	 */
	public static List<TopicSearchItem> doSearch(final String input, EntityManager entityMgr) {
		List<TopicSearchItem> searchItems = null;
		List<TopicEntity> topics = entityMgr.searchTopics(input);
		if (topics != null && topics.size() != 0) {
			searchItems = new ArrayList<TopicSearchItem>();
			for (TopicEntity t : topics) {
				searchItems.add(new TopicSearchItem(t));
			}
		}
		return searchItems;
	}

	/**
	 * mService_misc is the state shared by the search thread, the handler and the click handlers;
	 * it is set here and cleared on disconnect.
	 */
	private ServiceConnection mConnection_misc = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			mService_misc = ((MiscService.MyMiscServiceBinder) service).getService();
			myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_MISC_SERVICE_CONNECTED));
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.v(TAG, "Misc unbind successfully");
			mService_misc = null;
		}
	};

	/**
	 * Finishes this screen when the player service broadcasts its stop-activity action; registered
	 * at the end of onCreate and unregistered first in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener() {
		public void onQuickActionClicked(QuickActionWidget widget, int position) {
			// Position 0 is the only action, added in prepareQuickActionBar.
			switch (position) {
			case 0:
				myMessageHandler.sendMessageDelayed(myMessageHandler.obtainMessage(MSG_TO_BOOKMARK_ONE), 200);// 0.2s后再开始录入书签
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Home navigation returns to CategoryActivity with CLEAR_TOP and asks it not to refresh on
		// start.
		Intent homeIntent = new Intent(this, CategoryActivity.class);
		homeIntent.putExtra(getResources().getString(R.string.extra_name_startwithrefresh), false);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setHomeIntent(homeIntent);

		// Binding is asynchronous, so mService_misc stays null until onServiceConnected runs; a
		// search started before then gets the null result path.
		connectMiscService();

		prepareQuickActionBar();

		setTitle(getResources().getString(R.string.search_activity_name));
		ensureLayout();
		searchInput = (EditText) this.findViewById(R.id.searchinput);
		searchResultText = (TextView) this.findViewById(R.id.searchresulttext);
		searchButton = (ImageButton) findViewById(R.id.searchbutton);
		searchButton.setOnClickListener(this);
		searchResultText.setOnClickListener(this);
		// Clicking an empty input brings back the hot keyword page.
		searchInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchInput.getEditableText().length() == 0) {
					showTopSearchKeyworkListpage();
				}
			}
		});
		// Clearing the text, for example by deleting the last character, also resets to the hot
		// keyword page.
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					showTopSearchKeyworkListpage();
				}
			}
		});
		topsearchkeywordView = (GridView) findViewById(R.id.keywordgridview);
		topsearchkeywordView.setAdapter(new HotSearchKeywordListAdapter(this));
		topsearchkeywordView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String keyword = (String) parent.getItemAtPosition(position);
				if (keyword != null) {
					// Setting the text fires afterTextChanged with a non-empty value, so the page
					// is not reset; this path skips the 2–20 length check applied to typed input.
					searchInput.setText(keyword);
					createAndShowProgress(getString(R.string.search_loading), false);
					new Thread(new SearchTopicsThread(keyword)).start();
				}
			}
		});
		registerReceiver(broadcastReceiver, new IntentFilter(TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
	}

	/**
	 * Building from an empty list clears the results without reaching mService_misc, so this works
	 * before the service connects.
	 */
	private void showTopSearchKeyworkListpage() {
		topsearchkeywordView.setVisibility(View.VISIBLE);
		buildList(new ArrayList<SearchActivity.TopicSearchItem>());
		searchResultText.setText(R.string.search_hot_search_keyword);
	}

	private void connectMiscService() {
		Log.v(TAG, "starting mConnection_misc");
		Intent intent = new Intent(this, MiscService.class);
		// Started as well as bound, so under Android's rules the service keeps running after this
		// activity unbinds.
		startService(intent);
		this.bindService(intent, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		// Destroys the ad view only when showAd returned an AdView.
		if (adView != null && adView instanceof AdView)
			((AdView) adView).destroy();
		super.onDestroy();
		// Unbinds and calls the service's destroy only when a connection was made.
		if (mService_misc != null) {
			this.unbindService(mConnection_misc);
			mService_misc.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TingshuGDApplication mApp = (TingshuGDApplication) getApplication();
		// Closes the screen on return when the application has been flagged to exit.
		if (mApp.ifExit()) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void checkIfShowEmptyView() {
		if (mService_misc != null && mService_misc.getBookmarkMgr().getItemList().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Groups the results by category title into RichSeparatorItem headers with topic children; for
	 * items in categories A, A and B it builds two groups holding 2 and 1 children. Groups follow
	 * HashMap key order, not result order, and every group is expanded after the adapter is set.
	 */
	private void buildList(List<TopicSearchItem> searchItems) {
		List<Item> categoryItems = new ArrayList<Item>();
		HashMap<Item, List<Item>> itemMaps = new HashMap<Item, List<Item>>();
		HashMap<String, List<TopicSearchItem>> searchItemsMap = new HashMap<String, List<TopicSearchItem>>();
		for (TopicSearchItem item : searchItems) {
			String catTitle = item.getCategoryTitle();
			if (!searchItemsMap.containsKey(catTitle)) {
				searchItemsMap.put(catTitle, new ArrayList<TopicSearchItem>());
			}
			searchItemsMap.get(catTitle).add(item);
		}

		for (String cateTitle : searchItemsMap.keySet()) {
			Item catItem = new RichSeparatorItem(cateTitle, R.drawable.grouplistitembg, 0, 0);
			categoryItems.add(catItem);
			List<Item> items = new ArrayList<Item>();
			for (TopicSearchItem item : searchItemsMap.get(cateTitle)) {
				// Each topic is looked up again through the entity manager, and one that no longer
				// resolves is dropped from its group; this needs mService_misc whenever the list
				// is non-empty.
				TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(item.getCategoryTitle(),
						item.getTopicSubPageIndex(), item.getTopicTitle());
				if (topic != null) {
					ThumbnailWithFunctionButtonItem gditem = TopicActivity.buildTopicThumbItem(this, topic, mService_misc);
					// The tag lets onChildClick and onClick recover the lookup keys from a row.
					gditem.setTag(item);
					items.add(gditem);
				}
			}
			itemMaps.put(catItem, items);
		}
		ExpandableItemAdapter adapter = new ExpandableItemAdapter(this, categoryItems, itemMaps);
		setListAdapter(adapter);
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			getExpandableListView().expandGroup(i);
		}
	}

	@Override
	public int createLayout() {
		return R.layout.searchbook;
	}

	private void prepareQuickActionBar() {
		mBar = new QuickActionBar(this);
		mBar.addQuickAction(new MyQuickAction(this, R.drawable.bookmarkone, R.string.bookmark_one_book));
		mBar.setOnQuickActionClickListener(mActionListener);
	}

	/**
	 * Accepts 2 to 20 characters inclusive: "a" and any 21-character input give a toast and null,
	 * while "ab" passes unchanged.
	 */
	private String checkSearchInputLength() {
		String input = searchInput.getEditableText().toString();
		if (input.length() < 2) {
			showToastMessage(getResources().getString(R.string.search_too_little_input));
			input = null;
		} else if (input.length() > 20) {
			showToastMessage(getResources().getString(R.string.search_too_much_input));
			input = null;
		}
		return input;
	}

	/**
	 * Handles three sources: the search button starts a search, the result caption resets to hot
	 * keywords, and any other view is treated as a row control carrying a TopicSearchItem tag; an
	 * untagged view does nothing.
	 */
	public void onClick(View v) {
		if (searchButton == v) {
			final String input = checkSearchInputLength();
			if (input != null) {
				createAndShowProgress(getString(R.string.search_loading), false);
				new Thread(new SearchTopicsThread(input)).start();
			}
		} else if (searchResultText == v) {
			showTopSearchKeyworkListpage();
		} else {
			TopicSearchItem item = (TopicSearchItem) v.getTag();
			if (item != null) {
				TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(item.getCategoryTitle(),
						item.getTopicSubPageIndex(), item.getTopicTitle());
				if (topic == null) {
					showToastMessage(getString(R.string.item_open_failed_short_message));
				} else {
					// Stored for the delayed bookmark message, which reads it once the 200 ms
					// delay ends.
					curSearchTopic = topic;
					mBar.show(v);
				}
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Item item = (Item) getExpandableListAdapter().getChild(groupPosition, childPosition);
		TopicSearchItem tsItem = (TopicSearchItem) (item.getTag());
		TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(tsItem.getCategoryTitle(),
				tsItem.getTopicSubPageIndex(), tsItem.getTopicTitle());
		if (topic != null) {
			Intent theIntent = new Intent(this, TopicDetailActivity.class);
			theIntent.putExtra("topic", topic);
			startActivity(theIntent);
		}
		return true;
	}

	/**
	 * Swaps the header's right icon to match the collapsed state; the new icon shows only when the
	 * header is next drawn.
	 */
	public void onGroupCollapse(int groupPosition) {
		((RichSeparatorItem)getExpandableListAdapter().getGroup(groupPosition)).rightIconDrawableId = R.drawable.gd_default_expand_down;
	}

	/**
	 * The expanded state uses the roll-up icon, the reverse of onGroupCollapse.
	 */
	public void onGroupExpand(int groupPosition) {
		((RichSeparatorItem)getExpandableListAdapter().getGroup(groupPosition)).rightIconDrawableId = R.drawable.gd_default_roll_up;
	}
}
