/*
 * Activity that lists one page of a category's topics, with buttons to step to the previous or the
 * next page. Nothing loads until the misc service connects; then loadPage builds the page on a
 * worker thread and posts the topics with their page number to MyHandler. MyHandler turns each
 * topic into a row and updates the page label. mPageNum changes only when a page arrives, so a
 * failed load keeps the current page and label. Choosing a row opens the topic's detail screen;
 * the row builder is public and static, and adds a function button when its context is the search
 * screen.
 */
package com.valrelin.tingshu.app;

import java.util.ArrayList;
import java.util.List;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.db.TingShuDBHelper.TopicDBInfo;
import com.valrelin.tingshu.app.node.CategoryEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseListActivity;

import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

/**
 * The topics of one category (extra extra_name_category), a page at a time.
 */
public class TopicActivity extends MyBaseListActivity {
	private static final String TAG = "TopicActivity";
	/**
	 * The only message MyHandler acts on: arg1 carries the requested page number and obj the topic
	 * list, or null when loading failed.
	 */
	private final static int MSG_PAGE_LOADED = 0;

	/**
	 * Required: the launch intent must carry the category under extra_name_category, since
	 * onCreate uses its title at once.
	 */
	private CategoryEntity mCategory;
	/**
	 * Zero-based page index; the label shows it plus one.
	 */
	private int mPageNum = 0;
	private View adView = null;
	private MyHandler myMessageHandler = new MyHandler();

	/**
	 * A topic's row: picture, title, author, reader and file count, with the hot count and rate
	 * from the topic index. The search screen, whose quick actions handle it, gets the row's
	 * function button.
	 */
	public static ThumbnailWithFunctionButtonItem buildTopicThumbItem(Context ctx, TopicEntity topic,
			MiscService miscService) {
		// Only a search screen context gets a listener and the additional-action icon; anywhere
		// else the row gets icon 0 and no listener.
		View.OnClickListener listener = (ctx instanceof SearchActivity) ? (View.OnClickListener) ctx : null;
		ThumbnailWithFunctionButtonItem item = new ThumbnailWithFunctionButtonItem(topic.nodeTitle, null,
				R.drawable.bookface_loading, CfgUtil.makeTopicPicDownloadUrl(ctx, topic.nodePic),
				CfgUtil.makeNodePicLocalPath(topic), listener == null ? 0 : R.drawable.additionactionicon, listener);
		item.setText_1_1_name(ctx.getString(R.string.authorTextName));
		item.setText_1_1_value(topic.author);
		item.setText_1_2_name(ctx.getString(R.string.readbyTextName));
		item.setText_1_2_value(topic.readBy);
		item.setText_2_1_name(ctx.getString(R.string.fileCountTextName));
		item.setText_2_1_value(String.valueOf(topic.totalFilesCount));
		// The hot and rate lines are added only when a misc service is given and it has an index
		// row for this topic.
		TopicDBInfo dbInfo = (miscService == null) ? null : miscService.getTopicDBInfo(topic);
		if (dbInfo != null) {
			boolean useInitHot = PreferenceManager.getDefaultSharedPreferences(ctx)
					.getBoolean(ctx.getString(R.string.pref_key_nis_use_init_hot), true);
			item.setText_3_1_name(ctx.getString(R.string.book_details_info_name_hot));
			// Hot is the counted value plus the index's initial value unless the setting is off:
			// hot 12 with initHot 100 shows 112, or 12 with the setting off.
			item.setText_3_1_value(String.valueOf(dbInfo.hot + (useInitHot ? dbInfo.initHot : 0)));
			item.setText_3_2_name(ctx.getString(R.string.book_details_info_name_rate));
			item.setText_3_2_value(CfgUtil.makeRateMark(dbInfo.rate));
		}
		return item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The home button goes back to the CategoryActivity already in the stack, clearing the
		// screens above it, with refresh off so the start steps do not run again.
		Intent homeIntent = new Intent(this, CategoryActivity.class);
		homeIntent.putExtra(getString(R.string.extra_name_startwithrefresh), false);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setHomeIntent(homeIntent);

		mCategory = (CategoryEntity) getIntent().getSerializableExtra(getString(R.string.extra_name_category));
		setTitle(mCategory.nodeTitle);
		ensureLayout();
		findViewById(R.id.topic_lastpage).setOnClickListener(mNavigateListener);
		findViewById(R.id.topic_nextpage).setOnClickListener(mNavigateListener);
		adView = CfgUtil.showAd(this);

		// Started and bound as on the home screen; the first page waits for onServiceConnected.
		Intent service = new Intent(this, MiscService.class);
		startService(service);
		bindService(service, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	@Override
	public int createLayout() {
		return R.layout.topic;
	}

	/** Loads the page off the main thread; the list shows it when it is there. */
	private void loadPage(final int pageNum) {
		// The progress dialog stays until MyHandler receives the result, whether the page loaded
		// or failed.
		createAndShowProgress(getString(R.string.genericLoadingPrompt), true);
		new Thread(new Runnable() {
			public void run() {
				// Prefers the service's current entry for this category title and falls back to
				// the one from the intent when the service has none.
				CategoryEntity cat = mService_misc.getEntityMgr().getCategoryEntity(mCategory.nodeTitle);
				// buildTopics returns null when the page file can't be read; the null is posted as
				// it is and shown as a failure.
				List<TopicEntity> topics = CfgUtil.buildTopics(TopicActivity.this, cat == null ? mCategory : cat,
						pageNum, GenericUtil.PROTOCAL_ENUM.PT_HTTP);
				// The requested page goes in arg1, so mPageNum changes only if this page loads.
				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_PAGE_LOADED, pageNum, 0, topics));
			}
		}).start();
	}

	private View.OnClickListener mNavigateListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clicks are ignored until the service connects, because loadPage uses it on the
			// worker thread.
			if (mService_misc == null)
				return;
			// Previous from page 0, or next from the last page (subPageCount - 1), shows a toast
			// instead of loading; with subPageCount 3 the pages are 0, 1 and 2, and next from page
			// 2 is refused.
			if (v.getId() == R.id.topic_lastpage) {
				if (mPageNum <= 0)
					showToastMessage(getString(R.string.page_navigation_no_last_page_text));
				else
					loadPage(mPageNum - 1);
			} else if (mPageNum >= mCategory.subPageCount - 1) {
				showToastMessage(getString(R.string.page_navigation_no_next_page_text));
			} else {
				loadPage(mPageNum + 1);
			}
		}
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, TopicDetailActivity.class);
		// Each row's tag was set to its TopicEntity when the page was shown, and that entity is
		// passed on.
		intent.putExtra(getString(R.string.extra_name_topic), (TopicEntity) ((Item) l.getItemAtPosition(position)).getTag());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The exit flag set by the home screen's exit dialog closes this screen when it comes back
		// to the front.
		if (((TingshuGDApplication) getApplication()).ifExit())
			finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (adView instanceof AdView)
			((AdView) adView).destroy();
		super.onDestroy();
		// Unbinds only if the service connected, since the reference is null otherwise.
		if (mService_misc != null)
			unbindService(mConnection_misc);
	}

	MiscService mService_misc;
	private ServiceConnection mConnection_misc = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService_misc = ((MiscService.MyMiscServiceBinder) service).getService();
			// Loads the current page on every connection, so a reconnection reloads the page in
			// view.
			loadPage(mPageNum);
		}

		public void onServiceDisconnected(ComponentName className) {
			mService_misc = null;
		}
	};

	private class MyHandler extends Handler {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what != MSG_PAGE_LOADED)
				return;
			// Dismissed before the null check, so a failed load also clears the progress dialog.
			dismissProgress();
			List<TopicEntity> topics = (List<TopicEntity>) msg.obj;
			if (topics == null) {
				showToastMessage(getString(R.string.fetchTopicCfgFailed));
				return;
			}
			// The page number is taken only after a successful load.
			mPageNum = msg.arg1;
			List<Item> items = new ArrayList<Item>();
			for (TopicEntity topic : topics) {
				ThumbnailWithFunctionButtonItem item = buildTopicThumbItem(TopicActivity.this, topic, mService_misc);
				item.setTag(topic);
				items.add(item);
			}
			// The label gets mPageNum + 1 and the page count, which is at least 1: page 0 of a
			// category with subPageCount 0 shows 1 and 1.
			setListAdapter(new ItemAdapter(TopicActivity.this, items));
			((TextView) findViewById(R.id.topic_pagenum)).setText(
					getString(R.string.topic_pagenum, mPageNum + 1, Math.max(1, mCategory.subPageCount)));
		}
	}
}
