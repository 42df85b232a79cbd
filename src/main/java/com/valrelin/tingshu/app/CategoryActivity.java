/*
 * Home screen activity that wires six category buttons, four dashboard buttons and the continue
 * and quick-play controls to other screens, and binds to two services. When the misc service
 * connects and the launch intent asked for a refresh, a one-time background thread runs the start
 * steps. That thread's progress strings and its completion reach the main thread through
 * MyHandler, which then hides the loading layer. State callbacks from the services, through
 * IMyUI's onStateChanged, also go through MyHandler to refresh the quick buttons. Both service
 * references stay null until their connections fire, so each use checks them first, and onDestroy
 * detaches from and unbinds whichever ones connected.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.node.CategoryEntity;
import com.valrelin.tingshu.download.MyDownloadService;
import com.valrelin.tingshu.download.MyDownloadUI;
import com.valrelin.tingshu.player.MyMediaPlayer.PLAYER_STATE;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.IMyUI;
import com.valrelin.util.MyBaseActivity;

import greendroid.widget.ActionBarItem;
import greendroid.widget.CustomDialog;
import greendroid.widget.NormalActionBarItem;

/**
 * The home screen: the six categories, the dashboard and continue-listening. Started with
 * refresh (the default), it first fetches the profile, syncs the topic index and runs the
 * synchronization steps, showing each step.
 */
public class CategoryActivity extends MyBaseActivity implements View.OnClickListener, IMyUI {
	private static final String TAG = "CategoryActivity";

	/**
	 * Message codes for MyHandler: a progress string from the start thread, the end of the start
	 * steps, and a state change reported by a service.
	 */
	private final static int MSG_INIT_PROMPT = 0;
	private final static int MSG_INIT_DONE = 1;
	private final static int MSG_PLAYING_STATE = 2;

	/** Category buttons, and the strings that name their categories. */
	private static final int[][] CATEGORY_BUTTONS = {
			{ R.id.category_btn_xiaoshuo, R.id.category_btn_xiaoshuo_text, R.string.category_text_xiaoshuo,
					R.string.category_text_xiaoshuo_show },
			{ R.id.category_btn_pingshuquyi, R.id.category_btn_pingshuquyi_text, R.string.category_text_pingshuquyi,
					R.string.category_text_pingshuquyi_show },
			{ R.id.category_btn_baijiajiangtan, R.id.category_btn_baijiajiangtan_text,
					R.string.category_text_baijiajiangtan, R.string.category_text_baijiajiangtan_show },
			{ R.id.category_btn_ertongduwu, R.id.category_btn_ertongduwu_text, R.string.category_text_ertongduwu,
					R.string.category_text_ertongduwu_show },
			{ R.id.category_btn_qita, R.id.category_btn_qita_text, R.string.category_text_qita,
					R.string.category_text_qita_show },
			{ R.id.category_btn_xiangsheng, R.id.category_btn_xiangsheng_text, R.string.category_text_xiangsheng,
					R.string.category_text_xiangsheng_show } };

	/** Options menu items: title, icon, and the screen they open (null for exit). */
	private static final int[][] MENU_ITEMS = {
			{ R.string.main_menu_text_setting, R.drawable.menu_icon_setting },
			{ R.string.main_menu_text_userinfosetting, R.drawable.menu_icon_user_info_setting },
			{ R.string.main_menu_text_onlineuser, R.drawable.menu_icon_find_user },
			{ R.string.main_menu_text_feedback, R.drawable.menu_icon_feedback },
			{ R.string.main_menu_text_help, R.drawable.menu_icon_help },
			{ R.string.main_menu_text_about, R.drawable.menu_icon_about },
			{ R.string.main_menu_text_exit, R.drawable.menu_icon_exit } };
	/**
	 * Indexed by menu item id, which onCreateOptionsMenu sets to the row index of MENU_ITEMS, so
	 * the two arrays must keep the same length and order; the null in the last place makes that
	 * item open the exit dialog instead of a screen.
	 */
	private static final Class<?>[] MENU_SCREENS = { PreferencesFromXml.class, UserInfoSettingActivity.class,
			OnlineUserInfoActivity.class, FeedBackActivity.class, HelpActivity.class, AboutActivity.class, null };

	/**
	 * Kept so onDestroy can destroy it when showAd created a real ad view; it stays null when ads
	 * are off or the layout has no ad layer.
	 */
	private View adView = null;
	private TextView initPrompt;
	/**
	 * Read from the launch intent in onCreate, where a missing extra counts as true.
	 */
	private boolean mStartWithRefresh;
	/**
	 * Guards startInitialization so a second connection of the misc service, after a disconnect
	 * and reconnect, does not run the start steps again.
	 */
	private boolean mInitStarted = false;
	/**
	 * Created as the activity is constructed on the main thread, so its messages are handled on
	 * the main thread, where views may be touched.
	 */
	private MyHandler myMessageHandler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TingshuGDApplication) getApplication()).setExit(false);

		setActionBarContentView(R.layout.category);
		// The ids given here, 1 and 2, are what onHandleActionBarItemClick tells apart: 1 opens
		// search and any other id the ranking list.
		addActionBarItem(getGDActionBar().newActionBarItem(NormalActionBarItem.class)
				.setDrawable(R.drawable.search_icon).setContentDescription("Search"), 1);
		addActionBarItem(getGDActionBar().newActionBarItem(NormalActionBarItem.class)
				.setDrawable(R.drawable.gd_action_bar_star).setContentDescription("Ranking"), 2);

		// Each row holds the button id, its label view id, the category title string and the shown
		// label string; the label goes on the button now, while the title string is used later to
		// look the category up.
		for (int[] button : CATEGORY_BUTTONS) {
			findViewById(button[0]).setOnClickListener(this);
			((TextView) findViewById(button[1])).setText(button[3]);
		}
		findViewById(R.id.dashboard_btn_bookmark).setOnClickListener(this);
		findViewById(R.id.dashboard_btn_downloadlist).setOnClickListener(this);
		findViewById(R.id.dashboard_btn_history).setOnClickListener(this);
		findViewById(R.id.dashboard_btn_localstored).setOnClickListener(this);
		findViewById(R.id.onclickcontinuelayout).setOnClickListener(this);
		findViewById(R.id.quickpausetext).setOnClickListener(this);
		findViewById(R.id.opencurrenttext).setOnClickListener(this);
		initPrompt = (TextView) findViewById(R.id.system_init_dynamic_string);

		// A plain launch carries no extra and so runs the start steps; TopicActivity's home intent
		// passes false to skip them.
		mStartWithRefresh = getIntent().getBooleanExtra(getString(R.string.extra_name_startwithrefresh), true);
		// With refresh on, the loading layer covers the categories until MSG_INIT_DONE arrives;
		// with it off, the categories show at once.
		showInitLayer(mStartWithRefresh);
		adView = CfgUtil.showAd(this);

		// Each service is both started and bound, so it keeps running after this activity unbinds
		// in onDestroy.
		connectMiscService();
		connectPlayingService();
		// The player service's stop (the sleep timer) closes this screen too.
		registerReceiver(broadcastReceiver,
				new IntentFilter(TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; any broadcast with the stop action
	 * closes this screen whatever it carries.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current for later reads; the refresh flag was taken in onCreate and is
		// not read again here.
		setIntent(intent);
	}

	/**
	 * Shows exactly one of the two: the loading layer or the category layout.
	 */
	private void showInitLayer(boolean show) {
		findViewById(R.id.systeminit_loadinganimationbg).setVisibility(show ? View.VISIBLE : View.GONE);
		findViewById(R.id.categoryLayout).setVisibility(show ? View.GONE : View.VISIBLE);
	}

	private void connectMiscService() {
		Intent service = new Intent(this, MiscService.class);
		startService(service);
		bindService(service, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	private void connectPlayingService() {
		Intent service = new Intent(this, TingShuMediaPlayerService.class);
		startService(service);
		bindService(service, mConnection_playing, Context.BIND_AUTO_CREATE);
	}

	/** The start steps, off the main thread, each one shown as it ends. */
	private void startInitialization() {
		// Runs at most once for each activity instance, so a reconnection of the misc service does
		// not repeat the steps.
		if (mInitStarted)
			return;
		mInitStarted = true;
		// Captured before the thread starts, so the thread keeps using the service connected now
		// even if the field is set to null on a disconnect.
		final MiscService misc = mService_misc;
		new Thread(new Runnable() {
			public void run() {
				// The steps run in this order, each blocking until it returns; a prompt is posted
				// before the first step and after each one, so the text shown names the last step
				// that finished.
				prompt(R.string.init_loading_prompt_string);
				misc.downloadNewestPropertiesFile();
				prompt(R.string.init_loading_prompt_cfg_updated_string);
				misc.syncronizeTopicsDBItems();
				prompt(R.string.init_loading_prompt_topic_index_updated_string);
				misc.launchSyncronizationSteps();
				prompt(R.string.init_loading_prompt_done_string);
				// Posted last, so the loading layer hides only after every step has returned.
				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_INIT_DONE));
			}
		}).start();
	}

	/**
	 * Callable from the worker thread because it only resolves the string and posts it; MyHandler
	 * sets it on the view on the main thread.
	 */
	private void prompt(int stringId) {
		myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_INIT_PROMPT, getString(stringId)));
	}

	/**
	 * Looks the category up by its title string in the misc service's entity manager; if the
	 * service is not connected or the title is unknown, a failure toast shows instead of
	 * TopicActivity.
	 */
	private void openCategory(int titleId) {
		CategoryEntity category = (mService_misc == null) ? null
				: mService_misc.getEntityMgr().getCategoryEntity(getString(titleId));
		if (category == null) {
			showToastMessage(getString(R.string.fetchCategoryCfgFailed));
			return;
		}
		Intent intent = new Intent(this, TopicActivity.class);
		// TopicActivity reads the category back from this extra with getSerializableExtra, so
		// CategoryEntity travels serialized.
		intent.putExtra(getString(R.string.extra_name_category), category);
		startActivity(intent);
	}

	public void onClick(View v) {
		// Category buttons are matched first by scanning the table; the switch then handles the
		// fixed dashboard and quick controls.
		for (int[] button : CATEGORY_BUTTONS) {
			if (v.getId() == button[0]) {
				openCategory(button[2]);
				return;
			}
		}
		switch (v.getId()) {
		case R.id.dashboard_btn_bookmark:
			startActivity(new Intent(this, BookmarkActivity.class));
			break;
		case R.id.dashboard_btn_downloadlist:
			startActivity(new Intent(this, MyDownloadUI.class));
			break;
		case R.id.dashboard_btn_history:
			startActivity(new Intent(this, HistoryActivity.class));
			break;
		case R.id.dashboard_btn_localstored:
			startActivity(new Intent(this, LocalStoredActivity.class));
			break;
		case R.id.onclickcontinuelayout:
			// FileActivity opens the topic that was played last when no topic is given.
			if (CfgUtil.readCurTopicFromFile() == null)
				showToastMessage(getString(R.string.item_open_continue_last_failed_message));
			else
				startActivity(new Intent(this, FileActivity.class));
			break;
		case R.id.quickpausetext:
			// Toggles the player: it resumes when not playing and pauses otherwise; nothing
			// happens before the player service connects.
			if (mService_playing != null) {
				if (!mService_playing.isPlaying())
					mService_playing.resume();
				else
					mService_playing.pause();
			}
			break;
		case R.id.opencurrenttext:
			// Opens the topic that owns the file now loaded in the player, reached through that
			// file's father field; nothing happens when no file is loaded.
			if (mService_playing != null && mService_playing.getCurPlayingFileEntity() != null) {
				Intent intent = new Intent(this, FileActivity.class);
				intent.putExtra(getString(R.string.extra_name_topic), mService_playing.getCurPlayingFileEntity().father);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// Ids come from the addActionBarItem calls in onCreate: 1 is search, and any other id is
		// the ranking list.
		startActivity(new Intent(this, item.getItemId() == 1 ? SearchActivity.class : RankinglistActivity.class));
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item's id and order are its row index, which onOptionsItemSelected uses to pick the
		// screen from MENU_SCREENS.
		for (int i = 0; i < MENU_ITEMS.length; i++)
			menu.add(0, i, i, MENU_ITEMS[i][0]).setIcon(MENU_ITEMS[i][1]);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The id is the row index set in onCreateOptionsMenu, so it selects the matching entry of
		// MENU_SCREENS.
		Class<?> screen = MENU_SCREENS[item.getItemId()];
		if (screen == null)
			showExitDialog();
		else
			startActivity(new Intent(this, screen));
		return true;
	}

	/**
	 * Stops playing and downloading as the checkboxes say, and closes every screen: each one
	 * finishes on resume once the exit flag is set.
	 */
	private void showExitDialog() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String playingKey = getString(R.string.pref_key_nis_stop_playing_when_exit);
		final String downloadingKey = getString(R.string.pref_key_nis_stop_downloading_when_exit);
		View content = getLayoutInflater().inflate(R.layout.exitdialog, null);
		final CheckBox checkPlaying = (CheckBox) content.findViewById(R.id.checkplaying);
		final CheckBox checkDownloading = (CheckBox) content.findViewById(R.id.checkdownloading);
		// Both boxes start from the last saved choice and are checked when nothing has been saved
		// yet.
		checkPlaying.setChecked(prefs.getBoolean(playingKey, true));
		checkDownloading.setChecked(prefs.getBoolean(downloadingKey, true));
		new CustomDialog.Builder(this).setTitle(getString(R.string.exit_dialogtitle)).setContentView(content)
				.setPositiveButton(getString(R.string.exit_dialogpositivetext), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The choices are saved before acting on them, so the next exit dialog
						// starts from what the user picked now.
						prefs.edit().putBoolean(playingKey, checkPlaying.isChecked())
								.putBoolean(downloadingKey, checkDownloading.isChecked()).commit();
						// Playback stops only when its box is checked and the player service is
						// connected; downloads are stopped through the download service without a
						// binding.
						if (checkPlaying.isChecked() && mService_playing != null)
							mService_playing.destroy();
						if (checkDownloading.isChecked())
							stopService(new Intent(CategoryActivity.this, MyDownloadService.class));
						((TingshuGDApplication) getApplication()).setExit(true);
						finish();
					}
				}).setNegativeButton(getString(R.string.exit_dialognegativetext), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/** Quick pause or resume, and open-current, show while a file is loaded in the player. */
	private void updateQuickButtons() {
		// Only the prepared state counts as a file loaded; any other state, or a player service
		// not yet connected, hides the quick buttons. The label reads resume while paused and
		// pause otherwise, including while hidden.
		boolean active = mService_playing != null && mService_playing.getPlayerState() == PLAYER_STATE.ST_PREPARED;
		findViewById(R.id.quickbuttonslayout).setVisibility(active ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.quickpausetext)).setText(active && !mService_playing.isPlaying()
				? R.string.button_text_quick_resume : R.string.button_text_quick_pause);
	}

	public void onStateChanged(int what) {
		// A rate-me time-up from the misc service opens the dialog directly; every other code,
		// from either service, is posted to MyHandler so the quick buttons refresh on the main
		// thread.
		if (what == MiscService.MSG_RATE_ME_TIME_UP)
			CfgUtil.showRateMeDialog(this);
		else
			myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_PLAYING_STATE));
	}

	/**
	 * The indexed variants carry nothing this screen uses, so they reduce to the single-code form.
	 */
	public void onStateChanged(int what, int index) {
		onStateChanged(what);
	}

	public void onStateChanged(int what, int subIndex, int index) {
		onStateChanged(what);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The exit dialog sets this flag, so a screen coming back to the front after an exit
		// closes itself; onCreate clears the flag on a new start.
		if (((TingshuGDApplication) getApplication()).ifExit())
			finish();
		// Runs on every resume, since the player may have changed state while another screen was
		// in front.
		updateQuickButtons();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		if (adView instanceof AdView)
			((AdView) adView).destroy();
		super.onDestroy();
		// Only a service that actually connected is detached from and unbound; removeUI needs the
		// reference, which is null otherwise.
		if (mService_playing != null) {
			mService_playing.removeUI(this);
			unbindService(mConnection_playing);
		}
		if (mService_misc != null) {
			mService_misc.removeUI(this);
			unbindService(mConnection_misc);
		}
	}

	/**
	 * Null before the player service connects and after a disconnect; the click handler, the quick
	 * buttons and the exit dialog read it.
	 */
	TingShuMediaPlayerService mService_playing;
	private ServiceConnection mConnection_playing = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Registers this screen for the player's state callbacks, then sets the quick buttons
			// from the player's current state.
			mService_playing = ((TingShuMediaPlayerService.TingShuMediaPlayerServiceBinder) service).getService();
			mService_playing.addUI(CategoryActivity.this);
			updateQuickButtons();
		}

		public void onServiceDisconnected(ComponentName className) {
			mService_playing = null;
		}
	};

	/**
	 * Null until the misc service connects; the category lookup and the start steps depend on it.
	 */
	MiscService mService_misc;
	private ServiceConnection mConnection_misc = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService_misc = ((MiscService.MyMiscServiceBinder) service).getService();
			mService_misc.addUI(CategoryActivity.this);
			// The start steps begin only here, once the misc service they call is connected, and
			// only when the launch asked for a refresh.
			if (mStartWithRefresh)
				startInitialization();
		}

		public void onServiceDisconnected(ComponentName className) {
			Log.v(TAG, "Misc unbind successfully");
			mService_misc = null;
		}
	};

	/**
	 * Runs on the main thread and is the only path by which the start thread and the service
	 * callbacks reach the views.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT_PROMPT:
				initPrompt.setText((String) msg.obj);
				break;
			case MSG_INIT_DONE:
				showInitLayer(false);
				break;
			case MSG_PLAYING_STATE:
				updateQuickButtons();
				break;
			default:
				break;
			}
		}
	}
}
