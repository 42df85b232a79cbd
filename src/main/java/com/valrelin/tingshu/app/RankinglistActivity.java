/*
 * Shows a paged ranking of topics for one of three tabs (update time, rating, hotness), and each
 * tab keeps its own page number, total count and category scope in pageData. The activity starts
 * and binds MiscService, and once it connects, the handler loads page 0 and shows an ad. Each page
 * load runs on a worker thread. It asks the service for 50 topics at offset pageNumber*50 and for
 * the total count, builds a new ItemAdapter, and then posts MSG_RANKING_PAGE_BUILT so the UI
 * thread can refresh the title, scope button, navigation bar and list. Paging, tab switches and
 * scope choices all show a progress dialog first and then call loadRankingPage; the result message
 * dismisses that dialog.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.ads.AdView;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.IMyUI;
import com.valrelin.ui.MfeItemSelectView;
import com.valrelin.ui.MfePageNavigateBar;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseListActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.ActionBarItem;
import greendroid.widget.ItemAdapter;
import greendroid.widget.NormalActionBarItem;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

import java.util.ArrayList;
import java.util.List;

public class RankinglistActivity extends MyBaseListActivity implements
		View.OnClickListener, IMyUI {
	private static final String TAG = "RankinglistActivity";

	/**
	 * Message codes handled by MyHandler: one for when the service has bound, one for when a page
	 * load has finished, successfully or not.
	 */
	private static final int MSG_MISC_SERVICE_CONNECTED = 2;
	private static final int MSG_RANKING_PAGE_BUILT = 3;

	/**
	 * These values index pageData directly, so they must stay within 0..2 to match the array's
	 * three entries.
	 */
	private final static int RT_UPDATETIME = 0;
	private final static int RT_RATING = 1;
	private final static int RT_HOT = 2;

	/**
	 * Created during field initialisation on the thread that builds the activity, so its messages
	 * are handled there; worker threads use it to hand results back to the UI.
	 */
	MyHandler myMessageHandler = new MyHandler();

	private int rankingType = RT_UPDATETIME;

	private MfePageNavigateBar pageNavigateView;
	/**
	 * Replaced by buildList on the worker thread and only installed in the list when the success
	 * message is handled.
	 */
	private ItemAdapter itemAdapter;

	private Button updatetimeRankingButton;
	private Button ratingRankingButton;
	private Button hotRankingButton;
	private Button selectRankingScopeButton;

	/**
	 * Paging state for one tab: pageNumber is zero-based, pageItemCount is the size of the last
	 * fetched page, totalCount is the number of topics in the scope, and a null rankingScope means
	 * all categories.
	 */
	class RankingPageData {
		public int pageNumber = 0;
		public int pageItemCount = 0;
		public int totalCount = 0;
		public String rankingScope = null;

		public RankingPageData() {
		}

		public RankingPageData(int pageNumber, int pageItemCount,
				int totalCount, String rankingScope) {
			this.pageNumber = pageNumber;
			this.pageItemCount = pageItemCount;
			this.totalCount = totalCount;
			this.rankingScope = rankingScope;
		}
	}

	/**
	 * One entry per ranking type, so switching tabs returns to that tab's last page and scope.
	 */
	private RankingPageData[] pageData = { new RankingPageData(),
			new RankingPageData(), new RankingPageData() };

	/**
	 * Whatever CfgUtil.showAd returns; it is destroyed in onDestroy only when it is an AdView.
	 */
	private View adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The home intent returns to the category screen with the refresh extra set to false,
		// clearing activities above it.
		Intent homeIntent = new Intent(this, CategoryActivity.class);
		homeIntent.putExtra(
				getResources().getString(R.string.extra_name_startwithrefresh),
				false);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setHomeIntent(homeIntent);

		setWindowTitle();

		// Shown before the service connects; the first MSG_RANKING_PAGE_BUILT dismisses it.
		createAndShowProgress(getString(R.string.genericLoadingPrompt), false);

		pageNavigateView = MfePageNavigateBar.newBar(this, null);
		((LinearLayout) this.findViewById(R.id.rankingPageNavigateBarContainer))
				.addView(pageNavigateView);

		pageNavigateView.setPageNumText("页码 ");
		pageNavigateView.setLastPageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves back only while the current page is above 0; on the first page it shows a
				// toast instead.
				if (pageData[rankingType].pageNumber > 0) {
					createAndShowProgress(
							getString(R.string.genericLoadingPrompt), false);
					loadRankingPage(pageData[rankingType].pageNumber - 1);
				} else {
					showToastMessage(getString(R.string.page_navigation_no_last_page_text));
				}

			}
		});
		pageNavigateView.setNextPageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pages are zero-based: with totalCount 120 there are 3 pages (0..2), so pressing
				// next on page 2 gives the toast.
				if (pageData[rankingType].pageNumber < calculatePageCount() - 1) {
					createAndShowProgress(
							getString(R.string.genericLoadingPrompt), false);
					loadRankingPage(pageData[rankingType].pageNumber + 1);
				} else {
					showToastMessage(getString(R.string.page_navigation_no_next_page_text));
				}
			}
		});
		pageNavigateView.setPageNumListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final int pageCount = calculatePageCount();

				// With zero or one page there is nothing to choose, so no picker opens.
				if (2 > pageCount) {
					showToastMessage("只有一页...");
					return;
				}
				final PopupWindow popup = new PopupWindow(
						selectRankingScopeButton);

				// The picker lists pageCount entries with the current page preselected, and it is
				// anchored below the page-number view.
				View contentView = MfeItemSelectView.newView(
						RankinglistActivity.this, pageCount,
						pageData[rankingType].pageNumber,
						R.drawable.select_item_item_bgxml,
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								popup.dismiss();
								createAndShowProgress(
										getString(R.string.genericLoadingPrompt),
										false);
								// The list position is used directly as the zero-based page
								// number.
								loadRankingPage(position);

							}

						}, MfeItemSelectView.MFE_POP_UP_DIRECTION.MPUD_BELOW);

				GenericUtil.showViewInPopupWindow(RankinglistActivity.this,
						popup, contentView,
						pageNavigateView.getPageNum(),
						2, 20, true);
			}
		});

		updatetimeRankingButton = (Button) this
				.findViewById(R.id.updatetimeRankingButton);
		ratingRankingButton = (Button) this
				.findViewById(R.id.ratingRankingButton);
		hotRankingButton = (Button) this.findViewById(R.id.hotRankingButton);
		selectRankingScopeButton = (Button) this
				.findViewById(R.id.selectRankingScopeButton);
		// The initial text and backgrounds are set from the default tab's state before any click
		// can change it.
		setScopeButtonText();
		setRankingTypeButtonBg();

		selectRankingScopeButton.setOnClickListener(this);
		updatetimeRankingButton.setOnClickListener(this);
		ratingRankingButton.setOnClickListener(this);
		hotRankingButton.setOnClickListener(this);

		// ActionBar
		buildActionBar();

		// Binding completes asynchronously; nothing loads until onServiceConnected posts
		// MSG_MISC_SERVICE_CONNECTED.
		connectMiscService();

		registerReceiver(broadcastReceiver, new IntentFilter(
				TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
	}

	private void setScopeButtonText() {
		// A null scope shows a fixed all-books label after the button prefix.
		String scope = (pageData[rankingType].rankingScope == null) ? "所有书籍"
				: pageData[rankingType].rankingScope;
		selectRankingScopeButton.setText(getResources().getString(
				R.string.ranking_scope_button_text)
				+ scope);

	}

	private void connectMiscService() {
		// Bind to misc service
		Log.v(TAG, "starting mConnection_misc");
		// Starting the service as well as binding it keeps the service running after this activity
		// unbinds.
		Intent i = new Intent(this, MiscService.class);
		startService(i);

		bindService(i, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	private void buildActionBar() {
		addActionBarItem(
				getGDActionBar().newActionBarItem(NormalActionBarItem.class)
						.setDrawable(R.drawable.uparrowicon)
						.setContentDescription("Upper layer"), 1);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made at the end of onCreate.
		unregisterReceiver(broadcastReceiver);
		if (null != adView) {
			if (adView instanceof AdView) {
				((AdView) adView).destroy();
			}
		}

		super.onDestroy();
		// mService_misc is null if the bind never completed or the service disconnected, and then
		// this cleanup is skipped.
		if (mService_misc != null) {
			mService_misc.removeUI(this);
			this.unbindService(mConnection_misc);
			mService_misc.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mService_misc != null) {
			mService_misc.addUI(this);
		}

		MobclickAgent.onResume(this);
		TingshuGDApplication mApp = (TingshuGDApplication) this.getApplication();
		// When the application's ifExit() reports true, the activity closes as soon as it returns
		// to the foreground.
		if (mApp.ifExit()) {
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mService_misc != null) {
			mService_misc.removeUI(this);
		}

		MobclickAgent.onPause(this);
	}

	/**
	 * This is the ceiling of totalCount/50. For 120, 120/50 gives 2, and since 120 > 100 the
	 * result is 3. For 100 it is exactly 2, and for 0 it is 0. The 50 must match the page size in
	 * loadRankingPage.
	 */
	private int calculatePageCount() {
		int pageCount = pageData[rankingType].totalCount / 50;
		if (pageData[rankingType].totalCount > pageCount * 50) {
			pageCount++;
		}

		return pageCount;
	}

	private void loadRankingPage(final int pageNumber) {
		// Maps the tab to the service's order field. The hot tab reads a preference, which
		// defaults to true, that chooses between "hot" and the combined "hot+initHot".
		String orderField = "createDate";
		switch (rankingType) {
		case RT_UPDATETIME:
			orderField = "createDate";
			break;
		case RT_RATING:
			orderField = "rate";
			break;
		case RT_HOT:
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			boolean ifUseInitHot = preferences.getBoolean(
					getString(R.string.pref_key_nis_use_init_hot), true);
			if (ifUseInitHot) {
				orderField = "hot" + "+" + "initHot";
			} else {
				orderField = "hot";
			}
			break;
		default:
			break;
		}

		final String finalOrderField = orderField;
		final int type = rankingType;
		// Service queries run off the UI thread. mService_misc is dereferenced here, so this must
		// only run after the bind has completed.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				// The type is the one the page was requested for, so switching tabs during a load
				// stores nothing under the newly selected type.
				List<TopicEntity> rlt = mService_misc.orderedGetTopics(
						finalOrderField, pageData[type].rankingScope,
						pageNumber * 50, 50);
				// On failure, the tab's page state is left untouched and the handler shows a
				// failure toast.
				if (null == rlt) {
					// 过程失败
					myMessageHandler.sendMessage(myMessageHandler.obtainMessage(
							MSG_RANKING_PAGE_BUILT, Boolean.valueOf(false)));
					return;
				}

				// The total count is fetched after the page, and all three fields are written
				// before the message is posted, so the handler sees the new values.
				int totalCount = mService_misc
						.getTopicCount(pageData[type].rankingScope);
				pageData[type].totalCount = totalCount;
				pageData[type].pageItemCount = rlt.size();
				pageData[type].pageNumber = pageNumber;

				// The new adapter is only built here; it reaches the list view when the handler
				// installs it.
				buildList(rlt);

				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(
						MSG_RANKING_PAGE_BUILT, Boolean.valueOf(true)));
			}
		});
		t.start();
	}

	@Override
	public int createLayout() {
		return R.layout.rankinglist;
	}

	/**
	 * Each item carries its TopicEntity as a tag so onListItemClick can recover the topic from the
	 * clicked row.
	 */
	private void buildList(List<TopicEntity> mTopics) {
		List<Item> items = new ArrayList<Item>();
		for (TopicEntity topic : mTopics) {
			ThumbnailWithFunctionButtonItem item = TopicActivity
					.buildTopicThumbItem(this, topic, mService_misc);
			item.setTag(topic);
			items.add(item);
		}

		itemAdapter = new ItemAdapter(this, items);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Recovers the topic from the tag that buildList attached and passes it to the detail
		// screen under the "topic" extra.
		TopicEntity topic = (TopicEntity) ((Item) getListView()
				.getItemAtPosition(position)).getTag();

		Intent theIntent = new Intent(this, TopicDetailActivity.class);
		theIntent.putExtra("topic", topic);
		startActivity(theIntent);
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// The only action bar item added is the up arrow, so any item click returns to the
		// category screen without a refresh and closes this activity.
		Intent theIntent = new Intent(this, CategoryActivity.class);
		theIntent
				.putExtra(
						getResources().getString(
								R.string.extra_name_startwithrefresh), false);
		theIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(theIntent);
		finish();

		return true;
	}

	private class MyHandler extends Handler {

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MISC_SERVICE_CONNECTED:
				if (mService_misc != null) {
					mService_misc.removeNewestTopicNotification();
				}

				// The first page is loaded only here, because loadRankingPage needs the bound
				// service.
				loadRankingPage(0);
				adView = CfgUtil.showAd(RankinglistActivity.this);
				break;

			case MSG_RANKING_PAGE_BUILT:
				// The refresh reads pageData for the currently selected tab, which may differ from
				// the tab the finished load was for if the user switched tabs meanwhile.
				if ((Boolean) msg.obj) {
					setWindowTitle();
					setScopeButtonText();
					pageNavigateView.setPage(calculatePageCount(),
							pageData[rankingType].pageNumber);
					setListAdapter(itemAdapter);
					dismissProgress();
				} else {
					dismissProgress();
					showToastMessage(getString(R.string.fetchTopicCfgFailed));
				}
				break;
			}
		}
	}

	private ServiceConnection mConnection_misc = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			// The binder hands back the service instance, and the activity registers as a UI
			// listener so it receives onStateChanged callbacks.
			MiscService.MyMiscServiceBinder binder = (MiscService.MyMiscServiceBinder) service;
			mService_misc = binder.getService();
			if (mService_misc != null) {
				mService_misc.addUI(RankinglistActivity.this);
			}

			myMessageHandler
					.sendMessage(myMessageHandler
							.obtainMessage(MSG_MISC_SERVICE_CONNECTED));
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.v(TAG, "Misc unbind successfully");
			if (mService_misc != null) {
				mService_misc.removeUI(RankinglistActivity.this);
			}
			// Cleared so that the null checks in the lifecycle methods skip further service calls.
			mService_misc = null;
		}
	};

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finish activity
			RankinglistActivity.this.finish();
		}

	};

	MiscService mService_misc;

	/**
	 * The title is the activity name, a dash, and the selected tab's title.
	 */
	private void setWindowTitle() {
		switch (rankingType) {
		case RT_UPDATETIME:
			setTitle(getResources().getString(R.string.ranking_activity_name)
					+ "-"
					+ getResources().getString(
							R.string.ranking_updatetimeranking_title));
			break;
		case RT_RATING:
			setTitle(getResources().getString(R.string.ranking_activity_name)
					+ "-"
					+ getResources().getString(
							R.string.ranking_ratingranking_title));
			break;
		case RT_HOT:
			setTitle(getResources().getString(R.string.ranking_activity_name)
					+ "-"
					+ getResources()
							.getString(R.string.ranking_hotranking_title));
			break;
		}
	}

	private void setRankingTypeButtonBg() {

		// The padding is saved because setting a background drawable can replace a view's padding;
		// it is restored on all three buttons after the backgrounds change.
		int paddingBottom = updatetimeRankingButton.getPaddingBottom();
		int paddingTop = updatetimeRankingButton.getPaddingTop();
		int paddingRight = updatetimeRankingButton.getPaddingRight();
		int paddingLeft = updatetimeRankingButton.getPaddingLeft();

		switch (rankingType) {
		case RT_UPDATETIME:
			updatetimeRankingButton
					.setBackgroundResource(R.drawable.ranking_focus_button);
			ratingRankingButton
					.setBackgroundResource(R.drawable.ranking_no_focus_button);
			hotRankingButton
					.setBackgroundResource(R.drawable.ranking_no_focus_button);
			break;
		case RT_RATING:
			updatetimeRankingButton
					.setBackgroundResource(R.drawable.ranking_no_focus_button);
			ratingRankingButton
					.setBackgroundResource(R.drawable.ranking_focus_button);
			hotRankingButton
					.setBackgroundResource(R.drawable.ranking_no_focus_button);
			break;
		case RT_HOT:
			updatetimeRankingButton
					.setBackgroundResource(R.drawable.ranking_no_focus_button);
			ratingRankingButton
					.setBackgroundResource(R.drawable.ranking_no_focus_button);
			hotRankingButton
					.setBackgroundResource(R.drawable.ranking_focus_button);
			break;
		}

		updatetimeRankingButton.setPadding(paddingLeft, paddingTop,
				paddingRight, paddingBottom);
		ratingRankingButton.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
		hotRankingButton.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);

	}

	@Override
	public void onClick(View view) {
		// A tab click selects that type and reloads its remembered page. The scope button instead
		// opens the category picker and returns early without a reload.
		if (view == updatetimeRankingButton) {
			rankingType = RT_UPDATETIME;
		} else if (view == ratingRankingButton) {
			rankingType = RT_RATING;
		} else if (view == hotRankingButton) {
			rankingType = RT_HOT;
		}

		else if (view == selectRankingScopeButton) {
			showChooseCategoryDialog(view);
			return;
		}

		setRankingTypeButtonBg();
		createAndShowProgress(getString(R.string.genericLoadingPrompt), false);
		// The reload happens even when the already selected tab is clicked again.
		loadRankingPage(pageData[rankingType].pageNumber);
	}

	private void showChooseCategoryDialog(View anchorView) {
		// Entry 0 is the all-categories title, followed by the service's category titles; position
		// 0 later maps back to a null scope.
		final List<String> scopeTitles = new ArrayList<String>();
		scopeTitles.add(getString(R.string.category_all_categories_title));
		scopeTitles.addAll(mService_misc.getEntityMgr().getCategoryTitles());

		// Linear search for the current scope. A null scope matches no entry, so with 4 entries
		// the counter ends at 4 and is reset to 0, the all-categories entry.
		int currentSelect = 0;
		for (String cate : scopeTitles) {
			if (cate.equals(pageData[rankingType].rankingScope)) {
				break;
			}

			currentSelect++;
		}

		if (currentSelect >= scopeTitles.size()) {
			currentSelect = 0;
		}

		final PopupWindow popup = new PopupWindow(this);
		View contentView = MfeItemSelectView.newView(this, scopeTitles,
				currentSelect, R.drawable.select_item_item_bgxml,
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						popup.dismiss();
						// The chosen scope applies only to the current tab, and loading restarts
						// at page 0 because the old page number may not exist in the new scope.
						pageData[rankingType].rankingScope = (position == 0) ? null
								: scopeTitles.get(position);
						setScopeButtonText();
						createAndShowProgress(
								getString(R.string.genericLoadingPrompt), false);
						loadRankingPage(0);
					}

				}, MfeItemSelectView.MFE_POP_UP_DIRECTION.MPUD_BELOW);

		GenericUtil.showViewInPopupWindow(this, popup, contentView, anchorView,
				8, 24, true);
	}

	@Override
	public void onStateChanged(int what) {
		// rate-me configuration is ready
		if (what == MiscService.MSG_RATE_ME_TIME_UP) {
			CfgUtil.showRateMeDialog(this);
		}
	}

	/**
	 * The service's two- and three-argument notifications are ignored here.
	 */
	@Override
	public void onStateChanged(int what, int arg1) {
	}

	@Override
	public void onStateChanged(int what, int arg1, int arg2) {
	}

}
