/*
 * A bound Android service that backs the app's data and network work. It handles topic and
 * feedback storage through the database helper, REST calls for comments, feedback, keywords and
 * user statistics, bookmark persistence, and status notifications. onBind lazily creates the
 * helpers and starts two timers: one drains a queue of online-user requests one per second, and
 * one checks every four seconds whether a rate-me reminder is due. Background work posts message
 * codes to MyHandler instead of showing notifications or calling UIs itself, and MyHandler does
 * that work on its own thread. A stop broadcast calls destroy, which is deferred while a topic
 * sync runs and completed by that sync when it ends.
 */
package com.valrelin.tingshu.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valrelin.bookmark.BookmarkManager;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.REST.TingShuRESTUtil;
import com.valrelin.tingshu.app.bookmark.TingShuBookmarkItemBuilder;
import com.valrelin.tingshu.app.db.TingShuDBHelper;
import com.valrelin.tingshu.app.db.TingShuDBHelper.FeedBackDBInfo;
import com.valrelin.tingshu.app.db.TingShuDBHelper.TopicDBInfo;
import com.valrelin.tingshu.app.entitymanager.EntityManager;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.IMyUI;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.GenericUtil.MfeStringPair;
import com.valrelin.util.GenericUtil.PROTOCAL_ENUM;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscService extends Service {
	private final static String TAG = "MiscService";
	private TingShuDBHelper dbHelper = null;
	/**
	 * True only while updateTopicsDBItems runs; destroy reads it to decide whether stopping must
	 * wait.
	 */
	private boolean isTopicDBItemsInSync = false;
	/**
	 * Set by destroy when a stop arrives during a topic sync. updateTopicsDBItems checks it at the
	 * end and calls destroy again, which then stops the service because the sync flag has been
	 * cleared.
	 */
	private boolean isToDestory = false;

	/**
	 * periodically checks whether the rate-me reminder is due
	 */
	private Timer mPeriodicalTaskTimer = null;
	/**
	 * Both managers are created on the first bind and returned by the getters; they are null until
	 * onBind has run.
	 */
	private EntityManager entityMgr;
	private BookmarkManager bookmarkMgr;

	/**
	 * Message codes handled by MyHandler; they only need to differ from each other.
	 * MSG_RATE_ME_TIME_UP is public because it is also the state code passed to registered UIs.
	 */
	private final static int MSG_NEW_FEEDBACK_NOTIFICATION = 0;

	private final static int MSG_NEWEST_PROPERTIES_FILE_READY = 2;
	private final static int MSG_NEWEST_TOPIC_NOTIFICATION = 3;
	private final static int MSG_REMOVE_NEW_FEEDBACK_NOTIFICATION = 4;
	private final static int MSG_REMOVE_NEWEST_TOPIC_NOTIFICATION = 5;
	public final static int MSG_RATE_ME_TIME_UP = 20006;
	/**
	 * Notification ids used both to post and to cancel, so each kind of notification replaces its
	 * previous instance rather than stacking.
	 */
	private final static int NEW_FEEDBACK_REPLY_NOTIFICATION = 2001;
	private final static int NEWEST_TOPIC_NOTIFICATION = 2002;

	/**
	 * handles the queued online user requests one at a time
	 * 
	 * @see MiscService#mAsynExecutor
	 */
	class MyAsynExecuteTask extends TimerTask {
		@Override
		public void run() {
			// Takes at most one request per tick. With the one-second schedule set in onBind,
			// three queued requests take about three seconds to send, each blocking only the
			// timer's thread.
			OnlineUserInfoRequest tmp = popOneOnlineUserRequest();
			if (tmp != null) {
				handleOnlineUserRequest(tmp);
			}
		}

	}

	/**
	 * UIs notified by fireOnStateChanged, managed through addUI and removeUI.
	 */
	private ArrayList<IMyUI> mUIs = new ArrayList<IMyUI>();

	/**
	 * Created in a field initializer, so it uses the looper of the thread that constructs the
	 * service, which for an Android service is the main thread.
	 */
	MyHandler myMessageHandler = new MyHandler(); // 初始化Handler实例

	private boolean hasStatisticsStarted = false;

	/**
	 * Time of the last rate-me reminder, or of the first bind; MyPeriodicalTask measures elapsed
	 * time from it.
	 */
	private long lastRateMeRemindTime = 0;

	/**
	 * Though a Stack, it is used first-in first-out. The submit methods push onto the end and
	 * popOneOnlineUserRequest removes index 0, so requests go out in the order they were queued.
	 */
	private Stack<OnlineUserInfoRequest> onlineUserInfoRequestList = new Stack<OnlineUserInfoRequest>();

	Timer mAsynExecutor = null;

	public MiscService() {
		Log.v(TAG, "MiscService");
	}

	/**
	 * Stops the service right away unless a topic sync is running. In that case it only records
	 * the request, and updateTopicsDBItems calls back here once the sync flag is cleared.
	 */
	public void destroy() {
		if (this.isTopicDBItemsInSync) {
			this.isToDestory = true;
		} else {
			this.stopSelf();
		}
	}

	/**
	 * Any broadcast matching the stop action registered in onCreate triggers destroy; the receiver
	 * is unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			destroy();
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(
				broadcastReceiver,
				new IntentFilter(
						TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
	}

	public boolean addUI(IMyUI ui) {
		// Returns false for a UI that is already registered, compared by identity. The scan stops
		// at the first null entry, so entries past a null are not compared.
		for (Iterator<IMyUI> iter = this.mUIs.iterator(); iter.hasNext();) {
			IMyUI tmp = iter.next();
			if (tmp == null) {
				break;
			} else if (tmp == ui) {
				return false;
			}
		}
		this.mUIs.add(ui);
		return true;
	}

	public boolean removeUI(IMyUI ui) {
		return this.mUIs.remove(ui);
	}

	private void fireOnStateChanged(int stateCode) {
		// Calls each UI in registration order and stops at the first null entry. When reached from
		// MSG_RATE_ME_TIME_UP it runs on the handler's thread.
		for (Iterator<IMyUI> iter = this.mUIs.iterator(); iter.hasNext();) {
			IMyUI tmp = iter.next();
			if (tmp == null) {
				break;
			} else {
				tmp.onStateChanged(stateCode);
			}
		}
	}

	/**
	 * The same binder is returned from every onBind call, and clients use getService to reach this
	 * instance directly.
	 */
	private MyMiscServiceBinder mBinder = new MyMiscServiceBinder();

	public class MyMiscServiceBinder extends Binder {
		public MiscService getService() {
			return MiscService.this;
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the registration in onCreate.
		unregisterReceiver(broadcastReceiver);
		Log.v(TAG, "onDestroy");

		// Bookmarks are saved only if a bind created the manager.
		if (this.bookmarkMgr != null) {
			this.bookmarkMgr.saveBookmarkItems();
		}

		CfgUtil.statisticEnd(this);

		// Both timers are cancelled before the offline status goes out. That status is therefore
		// sent by a direct REST call rather than through the request queue, which is no longer
		// drained.
		if (this.mAsynExecutor != null) {
			this.mAsynExecutor.cancel();
		}
		this.mAsynExecutor = null;

		if (this.mPeriodicalTaskTimer != null) {
			this.mPeriodicalTaskTimer.cancel();
		}
		this.mPeriodicalTaskTimer = null;

		TingShuRESTUtil.submitOnlineUserStatus(
				CfgUtil.getTingshuRestUrlUserInfoAndStatistics(this),
				CfgUtil.getUserId(this), 0);
		// Cleared together with the statisticEnd call above, keeping the flag in step with the
		// statistics session.
		this.hasStatisticsStarted = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(TAG, "onBind");

		// Every method that uses dbHelper or entityMgr needs a bind first, because until then both
		// are null.
		this.dbHelper = TingShuDBHelper.getInstance(this);
		if (this.entityMgr == null) {
			this.entityMgr = new EntityManager(this);
		}

		if (this.bookmarkMgr == null) {
			this.bookmarkMgr = new BookmarkManager(CfgUtil.getLocalRootDir()
					+ "/" + ".savedData" + "/"
					+ ".bookmark.dat", new TingShuBookmarkItemBuilder(),
					CfgUtil.getBookmarkCountLimit(this));
		}

		// Guards statisticStart so repeated binds start one session; onDestroy ends it.
		if (!hasStatisticsStarted) {
			CfgUtil.statisticStart(this, this);
			hasStatisticsStarted = true;
		}

		// The reminder clock starts at the first bind, so with the default interval the first
		// reminder can come only after about three minutes.
		if (this.mPeriodicalTaskTimer == null) {
			this.lastRateMeRemindTime = System.currentTimeMillis();
			this.mPeriodicalTaskTimer = new Timer();
			this.mPeriodicalTaskTimer.schedule(new MyPeriodicalTask(), 0, 4000);
		}

		if (this.mAsynExecutor == null) {
			this.mAsynExecutor = new Timer();
			// Draining starts at once. The login request is queued only when this executor is
			// created, so one login is sent per executor.
			this.mAsynExecutor.schedule(new MyAsynExecuteTask(), 0, 1000);
			submitUserOnline();
		}
		return this.mBinder;
	}

	/**
	 * Turns a queued request into one blocking REST call on the executor's thread. The status
	 * codes sent are 1 for online, 2 for hidden and 0 on logout.
	 */
	private void handleOnlineUserRequest(OnlineUserInfoRequest rqt) {
		if (rqt != null) {
			switch (rqt.action) {
			case OUA_LOGIN: {
				Log.v(TAG, "OUA_LOGIN");
				// The login reports 1 when the stored online status is on and 2 otherwise.
				TingShuRESTUtil.submitUserOnline(
						CfgUtil.getTingshuRestUrlUserInfoAndStatistics(this),
						rqt.info.userId, rqt.info.loginTime,
						(CfgUtil.getUserOnlineStatus(this)) ? 1 : 2);
			}
				break;
			case OUA_LOGOUT: {
				Log.v(TAG, "OUA_LOGOUT");
				TingShuRESTUtil.submitOnlineUserStatus(
						CfgUtil.getTingshuRestUrlUserInfoAndStatistics(this),
						rqt.info.userId, 0);
			}
				break;
			case OUA_SUBMIT_START_READING: {
				Log.v(TAG, "OUA_SUBMIT_START_READING");
				TingShuRESTUtil.submitUserStartReading(
						CfgUtil.getTingshuRestUrlUserInfoAndStatistics(this),
						rqt.info.userId, rqt.info.categoryTitle,
						rqt.info.topicTitle);
			}
				break;
			case OUA_SUBMIT_STOP_READING: {
				Log.v(TAG, "OUA_SUBMIT_STOP_READING");
				TingShuRESTUtil.submitUserStopReading(
						CfgUtil.getTingshuRestUrlUserInfoAndStatistics(this),
						rqt.info.userId);
			}
				break;
			case OUA_SUBMIT_ONLINE_STATUS_OPEN: {
				Log.v(TAG, "OUA_SUBMIT_ONLINE_STATUS_OPEN");
				TingShuRESTUtil.submitOnlineUserStatus(
						CfgUtil.getTingshuRestUrlUserInfoAndStatistics(this),
						rqt.info.userId, 1);
			}
				break;
			case OUA_SUBMIT_ONLINE_STATUS_HIDE: {
				Log.v(TAG, "OUA_SUBMIT_ONLINE_STATUS_HIDE");
				TingShuRESTUtil.submitOnlineUserStatus(
						CfgUtil.getTingshuRestUrlUserInfoAndStatistics(this),
						rqt.info.userId, 2);
			}
				break;
			// Null requests and unknown actions are ignored.
			default:
				break;
			}
		}
	}

	private OnlineUserInfoRequest popOneOnlineUserRequest() {
		// Returns null on an empty queue, which makes the executor's tick do nothing.
		return (this.onlineUserInfoRequestList.isEmpty()) ? null
				: this.onlineUserInfoRequestList.remove(0);
	}

	public EntityManager getEntityMgr() {
		return this.entityMgr;
	}

	public BookmarkManager getBookmarkMgr() {
		return this.bookmarkMgr;
	}

	public boolean isTopicRated(String categoryTitle, String nodeTitle) {
		return this.dbHelper.isTopicRated(categoryTitle, nodeTitle);
	}

	/**
	 * These delegates rely on dbHelper, which is set in onBind.
	 */
	public void readOneTopic(String categoryTitle, String nodeTitle) {
		this.dbHelper.readOneTopic(categoryTitle, nodeTitle);
	}

	public boolean rateOneTopic(String categoryTitle, String nodeTitle,
			int rate) {
		return this.dbHelper.rateOneTopic(categoryTitle, nodeTitle, rate);
	}

	public boolean submitComment(String categoryTitle, String topicTitle,
			String content, String userId) {
		return TingShuRESTUtil.submitComment(
				CfgUtil.getTingshuRestUrlComments(this), categoryTitle,
				topicTitle, content, userId);
	}

	public JSONObject getComments(String categoryTitle, String topicTitle,
			int offset, int pagesize) {
		return TingShuRESTUtil.getComments(
				CfgUtil.getTingshuRestUrlComments(this), categoryTitle,
				topicTitle, offset, pagesize);
	}

	/**
	 * Runs only the incremental feedback update, with a notification when new items arrive.
	 */
	public void launchSyncronizationSteps() {
		updateFeedbacks(false, true);
	}

	/**
	 * Picks one of three paths. An existing topic table is refreshed on a new thread with
	 * notifications on, and true is returned at once whatever that refresh yields. With no table
	 * and the init-file setting on, the downloaded array is imported in one step, and a null or
	 * empty download returns false. Otherwise the REST fetch runs on the calling thread without
	 * notification.
	 */
	public boolean syncronizeTopicsDBItems() {
		boolean rlt = false;
		if (this.dbHelper.isTableExists("TingshuTopics")) {
			// the topic table already exists, so update it in the background
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateTopicsDBItems(true);
				}
			}).start();
			rlt = true;
		} else if (CfgUtil.isInitTopicDBViaFile(this)) {
			// try to import db to db table by downloading a db init file
			Log.v(TAG, "start to download db init file");
			JSONArray ja = CfgUtil.downloadAndParseTopicDBInitFile();
			if (ja != null && ja.length() != 0) {
				rlt = this.dbHelper.updateWholeTopics(ja);
			}
		} else {
			rlt = updateTopicsDBItems(false);
		}
		return rlt;
	}

	/**
	 * Downloads to a separate file with a .newest suffix, so the active configuration is untouched
	 * until MyHandler switches to it. A failed download posts nothing.
	 */
	public void downloadNewestPropertiesFile() {
		if (GenericUtil.downloadOneFile(
				"ab3.vendor.example//voice/bin/cfgdl.php?fileName=globalProfile.xml",
				PROTOCAL_ENUM.PT_HTTP,
				CfgUtil.getLocalRootDir() + "/" + ".savedRootCfg"
						+ "/" + "globalProfile.xml" + ".newest", true)) {
			myMessageHandler
					.sendMessage(myMessageHandler
							.obtainMessage(MSG_NEWEST_PROPERTIES_FILE_READY));
		}
	}

	/**
	 * Asks for a single row ordered by createDate and returns that topic's createDate, or null if
	 * no row comes back.
	 */
	private String getNewestTopicDate() {
		String rlt = null;
		List<MfeStringPair> tps = orderedGetTopicNames(
				"createDate", null, 0, 1);
		if (tps != null && tps.size() > 0) {
			MfeStringPair tmp = tps.get(0);
			TopicDBInfo tdi = this.getTopicDBInfo(tmp.string1, tmp.string2);
			rlt = tdi.createDate;
		}
		return rlt;
	}

	/**
	 * Blocks on the REST fetch and the whole-table write. The previous newest date is read before
	 * the table is replaced, so that topics added by this sync can be found by comparing against
	 * it afterwards.
	 */
	private boolean updateTopicsDBItems(boolean needNotification) {
		this.isTopicDBItemsInSync = true;
		String oldNewestDate = getNewestTopicDate();
		JSONArray al = TingShuRESTUtil
				.getAllTopics(CfgUtil.getTingshuRestUrlTopics(this));
		boolean rlt = false;
		// An empty or missing response leaves the table untouched and counts as a failure.
		if (al != null && al.length() != 0) {
			Log.v(TAG, "SQLITE update start:" + new Date().toString());
			rlt = this.dbHelper.updateWholeTopics(al);
			Log.v(TAG, "SQLITE update end:" + rlt + new Date().toString());
		}

		if (rlt) {
			Log.v(TAG, "updateTopicsDBItems success:" + new Date().toString());
			// A null old date means the table held no topics before, so a first fill posts no
			// notification.
			if (needNotification && oldNewestDate != null) {
				List<MfeStringPair> topics = this.dbHelper.orderedGetNewestTopicNames(oldNewestDate);
				// The list is handed to the handler so that the notification is built on its
				// thread.
				myMessageHandler.sendMessage(myMessageHandler
						.obtainMessage(MSG_NEWEST_TOPIC_NOTIFICATION, topics));
			}
		} else {
			Log.v(TAG,
					"updateTopicsDBItems failed:" + new Date().toString());
		}
		// Cleared before the destroy check, so a deferred destroy call stops the service rather
		// than deferring again.
		this.isTopicDBItemsInSync = false;
		if (this.isToDestory) {
			this.destroy();
		}
		return rlt;
	}

	public TopicDBInfo getTopicDBInfo(String categoryTitle, String nodeTitle) {
		return this.dbHelper.getTopicDBInfo(categoryTitle, nodeTitle);
	}

	public TopicDBInfo getTopicDBInfo(TopicEntity t) {
		// Uses the parent entity's title as the category title, so t.father must be set.
		return this.dbHelper.getTopicDBInfo(t.father.nodeTitle, t.nodeTitle);
	}

	public List<MfeStringPair> orderedGetTopicNames(String orderField,
			String keyword, int offset, int pagesize) {
		return this.dbHelper.orderedGetTopicNames(orderField, keyword, offset,
				pagesize);
	}

	/**
	 * Resolves each name pair through the entity manager and drops pairs it can't resolve, so the
	 * list can be shorter than pagesize. Returns null when the database returns null.
	 */
	public List<TopicEntity> orderedGetTopics(String orderField,
			String keyword, int offset, int pagesize) {
		List<TopicEntity> rlt = null;
		List<MfeStringPair> tpNames = this.dbHelper.orderedGetTopicNames(
				orderField, keyword, offset, pagesize);
		if (tpNames != null) {
			rlt = new ArrayList<TopicEntity>();
			for (MfeStringPair tmp : tpNames) {
				TopicEntity t = this.entityMgr.getTopicEntity(tmp.string1,
						tmp.string2);
				if (t != null) {
					rlt.add(t);
				}
			}
		}
		return rlt;
	}

	public int getTopicCount(String categoryTitle) {
		return this.dbHelper.getTopicCount(categoryTitle);
	}

	public int getFeedbackCountLocally() {
		return this.dbHelper.getFeedbackCount();
	}

	private boolean submitFeedbackRemotely(FeedBackDBInfo feedback) {
		return TingShuRESTUtil.submitFeedback(
				CfgUtil.getTingshuRestUrlFeedbacks(this), feedback);
	}

	private boolean submitFeedbackLocally(FeedBackDBInfo feedback) {
		return this.dbHelper.submitFeedback(feedback);
	}

	/**
	 * The remote submit runs first, and because && short-circuits, the local copy is written only
	 * if it succeeds. A remote failure returns false and stores nothing.
	 */
	public boolean submitFeedback(FeedBackDBInfo feedback) {
		return this.submitFeedbackRemotely(feedback)
				&& this.submitFeedbackLocally(feedback);
	}

	/**
	 * 
	 * @param offset
	 *            start from 0
	 */
	public List<FeedBackDBInfo> getAllFeedbacksLocally(int offset, int pagesize) {
		return this.dbHelper.getAllFeedbacksLocally(offset, pagesize);
	}

	/**
	 * Each element of the feedbacks array is itself an array read by position: strings at 0, 1 and
	 * 3, and an int at 2 that becomes true when nonzero. Returns null when the request fails or
	 * the feedbacks key is missing. If an element fails to parse, the items read before it are
	 * returned.
	 */
	public List<FeedBackDBInfo> getFeedbacksRemotely(int offset, int pagesize) {
		List<FeedBackDBInfo> rlt = null;
		JSONObject robj = TingShuRESTUtil.getFeedbacks(
				CfgUtil.getTingshuRestUrlFeedbacks(this),
				CfgUtil.getUserId(this), offset, pagesize);
		if (robj != null) {
			try {
				JSONArray ja = robj.getJSONArray("feedbacks");
				int count = ja.length();
				rlt = new ArrayList<FeedBackDBInfo>();
				for (int i = 0; i < count; ++i) {
					JSONArray _tmp = ja.getJSONArray(i);
					FeedBackDBInfo _f = new FeedBackDBInfo(_tmp.getString(0),
							_tmp.getString(1), (_tmp.getInt(2) != 0),
							_tmp.getString(3));
					rlt.add(_f);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rlt;
	}

	/**
	 * 
	 * @param clearAll
	 *            if true, clear all the previous items
	 * @param notify
	 * @return 0 if no new items; 1 if new items found; -1 if the remote
	 *         fetch failed
	 */
	public int updateFeedbacks(boolean clearAll, boolean notify) {
		// Without clearAll, the local count is used as the remote offset, so only items beyond
		// those already stored are fetched. Example: with 12 stored locally, the fetch starts at
		// offset 12, and the page size of 99999999 takes everything after it.
		int rlt = 0;
		int currentCount = this.getFeedbackCountLocally();
		List<FeedBackDBInfo> feedbacks = this.getFeedbacksRemotely(
				(clearAll) ? 0 : currentCount, 99999999);
		if (feedbacks != null) {
			// The table is truncated only after a successful fetch, so a failed request keeps the
			// old items.
			if (clearAll) {
				this.dbHelper.truncateFeedbackTable();
			}
			for (FeedBackDBInfo tmp : feedbacks) {
				this.submitFeedbackLocally(tmp);
			}
			// Any fetched item counts as new, and the notification is posted only when notify is
			// set.
			if (feedbacks.size() > 0) {
				if (notify) {
					this.myMessageHandler
							.sendMessage(this.myMessageHandler
									.obtainMessage(MSG_NEW_FEEDBACK_NOTIFICATION));
				}
				rlt = 1;
			}
		} else {
			rlt = -1;
		}
		return rlt;
	}

	void sendNewFeedbackReplyNotification() {
		// This Notification only carries the icon, ticker and time into the builder below, which
		// replaces it.
		Notification notifi = new Notification(R.drawable.notif_info,
				getString(R.string.feedback_new_reply_notification_title),
				System.currentTimeMillis());

		Intent notificationIntent = new Intent(this, FeedBackActivity.class);
		// CLEAR_TOP reuses an existing FeedBackActivity in the task and clears the activities
		// above it. FLAG_AUTO_CANCEL below removes the notification when it is tapped.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notifi = new Notification.Builder(this).setSmallIcon(notifi.icon).setTicker(notifi.tickerText)
				.setWhen(notifi.when).setContentTitle(getString(R.string.feedback_new_reply_notification_title))
				.setContentText(null).setContentIntent(contentIntent).build();
		notifi.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(
				NEW_FEEDBACK_REPLY_NOTIFICATION, notifi);
	}

	/**
	 * Cancels through the handler, so the cancel is ordered after any show message already queued.
	 */
	public void removeNewFeedbackReplyNotification() {
		this.myMessageHandler
				.sendMessage(this.myMessageHandler
						.obtainMessage(MSG_REMOVE_NEW_FEEDBACK_NOTIFICATION));
	}

	/**
	 * A null or empty list posts nothing.
	 */
	void sendNewestTopicsNotification(List<MfeStringPair> topics) {
		if (topics == null || topics.size() == 0) {
			return;
		}

		// build the content string
		String updateContent = "";
		for (int i = 0; i < topics.size(); ++i) {
			// Lists at most five titles, each in 《》 with a trailing space, then "..." if more
			// remain. Example: seven topics give titles 0 to 4 followed by "...", while exactly
			// five give no "...".
			if (i > 4) {
				updateContent += "...";
				break;
			} else {
				updateContent += ("《" + topics.get(i).string2 + "》 ");
			}
		}
		Notification notifi = new Notification(R.drawable.notif_newbook,
				getString(R.string.newest_topic_notification_title),
				System.currentTimeMillis());

		// A tap opens RankinglistActivity.
		Intent notificationIntent = new Intent(this, RankinglistActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notifi = new Notification.Builder(this).setSmallIcon(notifi.icon).setTicker(notifi.tickerText)
				.setWhen(notifi.when).setContentTitle(getString(R.string.newest_topic_notification_title))
				.setContentText(updateContent).setContentIntent(contentIntent).build();
		notifi.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(
				NEWEST_TOPIC_NOTIFICATION, notifi);
	}

	public void removeNewestTopicNotification() {
		this.myMessageHandler
				.sendMessage(this.myMessageHandler
						.obtainMessage(MSG_REMOVE_NEWEST_TOPIC_NOTIFICATION));
	}

	public boolean submitOneKeyword(String keyword) {
		return TingShuRESTUtil.submitOneKeyword(CfgUtil
				.getTingshuRestUrlSearchkeyword(this), keyword);
	}

	private class MyHandler extends Handler {

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEW_FEEDBACK_NOTIFICATION:
				sendNewFeedbackReplyNotification();
				break;
			// The .newest file is switched in before the two property reads so they see the new
			// values. The entity manager then rebuilds its categories and drops its cached topics.
			case MSG_NEWEST_PROPERTIES_FILE_READY:
				CfgUtil.switchToNewestPropertiesFile();
				CfgUtil.readProperty_cfgupdate(MiscService.this);
				CfgUtil.readProperty_configuration(MiscService.this);
				MiscService.this.entityMgr.buildCategories();
				MiscService.this.entityMgr.clearTopicsCache();
				break;
			case MSG_NEWEST_TOPIC_NOTIFICATION:
				// The object is the topic list posted by updateTopicsDBItems.
				sendNewestTopicsNotification((List<MfeStringPair>) msg.obj);
				break;
			case MSG_REMOVE_NEW_FEEDBACK_NOTIFICATION:
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
						.cancel(NEW_FEEDBACK_REPLY_NOTIFICATION);
				break;
			case MSG_REMOVE_NEWEST_TOPIC_NOTIFICATION:
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
						.cancel(NEWEST_TOPIC_NOTIFICATION);
				break;
			// Forwards the reminder to the registered UIs as a state code.
			case MSG_RATE_ME_TIME_UP:
				fireOnStateChanged(MSG_RATE_ME_TIME_UP);
				break;
			default:
				break;
			}
		}
	}

	public static enum OnlineUserAction {
		OUA_LOGIN, OUA_LOGOUT, OUA_SUBMIT_START_READING, OUA_SUBMIT_STOP_READING, OUA_SUBMIT_ONLINE_STATUS_OPEN, OUA_SUBMIT_ONLINE_STATUS_HIDE
	}

	/**
	 * Carries what a request needs. When a shorter constructor is used, the titles default to "na"
	 * and readingStatus to 0.
	 */
	public static class OnlineUserInfo {
		public String userId;
		public String loginTime;
		public String categoryTitle = "na";
		public String topicTitle = "na";
		public int readingStatus = 0;

		public OnlineUserInfo(String userId) {
			this.userId = userId;
		}

		public OnlineUserInfo(String userId, String loginTime) {
			super();
			this.userId = userId;
			this.loginTime = loginTime;
		}

		public OnlineUserInfo(String userId, String loginTime,
				String categoryTitle, String topicTitle, int reading) {
			super();
			this.userId = userId;
			this.loginTime = loginTime;
			this.categoryTitle = categoryTitle;
			this.topicTitle = topicTitle;
			this.readingStatus = reading;
		}
	}

	/**
	 * An inner class, so each instance needs an enclosing service. Each request pairs one action
	 * with its user data and is consumed once by handleOnlineUserRequest.
	 */
	public class OnlineUserInfoRequest {
		public OnlineUserAction action;
		public OnlineUserInfo info;

		public OnlineUserInfoRequest(OnlineUserAction action,
				OnlineUserInfo info) {
			this.action = action;
			this.info = info;
		}
	}

	/**
	 * A plain carrier whose fields are passed one by one to submitUserInfoAndStatisticsRemotely.
	 * The constructor sets every field, overriding the initializers.
	 */
	public static class UserInfoAndStatistics {

		public UserInfoAndStatistics(String user_id, int sex, int age,
				String user_nickname, Date birthday, int gravatar_id,
				String user_introduction, String user_profession,
				String user_city, String user_location, String device_type,
				String system_version, String tingshu_version,
				Date first_start_time, Date the_last_start_time,
				int start_times, long total_running_time, String email,
				String qq, String phone, String category_title,
				String topic_title, int readingStatus, int onlineStatus) {
			super();
			this.userId = user_id;
			this.sex = sex;
			this.age = age;
			this.userNickname = user_nickname;
			this.birthday = birthday;
			this.gravatarId = gravatar_id;
			this.userIntroduction = user_introduction;
			this.userProfession = user_profession;
			this.userCity = user_city;
			this.userLocation = user_location;
			this.deviceType = device_type;
			this.systemVersion = system_version;
			this.tingshuVersion = tingshu_version;
			this.firstStartTime = first_start_time;
			this.theLastStartTime = the_last_start_time;
			this.startTimes = start_times;
			// The total_running_time argument is stored as given in totalRunningSeconds.
			this.totalRunningSeconds = total_running_time;
			this.userEmail = email;
			this.userQQ = qq;
			this.userPhone = phone;
			this.categoryTitle = category_title;
			this.topicTitle = topic_title;
			this.readingStatus = readingStatus;
			this.onlineStatus = onlineStatus;
		}

		public String userId;
		public int sex = 0;
		public int age = 0;
		public String userNickname;
		public Date birthday;
		public int gravatarId = 0;
		public String userIntroduction;
		public String userProfession;
		public String userCity;
		public String userLocation;
		public String deviceType;
		public String systemVersion;
		public String tingshuVersion;
		public Date firstStartTime;
		public Date theLastStartTime;
		public int startTimes;
		public long totalRunningSeconds;
		public String userEmail;
		public String userQQ;
		public String userPhone;
		public String categoryTitle;
		public String topicTitle;
		/**
		 * 0: not reading 1: reading
		 */
		public int readingStatus;
		/**
		 * 1:online 2:hide
		 */
		public int onlineStatus;
	}

	/**
	 * Queues a login stamped with the last start time in yyyy-MM-dd HH:mm:ss form. The request is
	 * sent on a later executor tick, not here.
	 */
	public void submitUserOnline() {
		this.onlineUserInfoRequestList.push(new OnlineUserInfoRequest(
				OnlineUserAction.OUA_LOGIN, new OnlineUserInfo(CfgUtil
						.getUserId(this), GenericUtil.formatDate(
						CfgUtil.getLastStartTime(MiscService.this),
						"yyyy-MM-dd HH:mm:ss"))));
	}

	public void submitUserOffline() {
		this.onlineUserInfoRequestList.push(new OnlineUserInfoRequest(
				OnlineUserAction.OUA_LOGOUT, new OnlineUserInfo(CfgUtil
						.getUserId(this))));
	}

	/**
	 * Sets readingStatus to 1 and leaves loginTime null; only the user id and the two titles are
	 * used when sending.
	 */
	public void submitUserStartReading(String cate, String topic) {
		this.onlineUserInfoRequestList
				.push(new OnlineUserInfoRequest(
						OnlineUserAction.OUA_SUBMIT_START_READING,
						new OnlineUserInfo(CfgUtil.getUserId(this), null, cate,
								topic, 1)));
	}

	public void submitUserStopReading() {
		this.onlineUserInfoRequestList.push(new OnlineUserInfoRequest(
				OnlineUserAction.OUA_SUBMIT_STOP_READING, new OnlineUserInfo(
						CfgUtil.getUserId(this))));
	}

	public void submitOnlineUserStatusOpen() {
		this.onlineUserInfoRequestList.push(new OnlineUserInfoRequest(
				OnlineUserAction.OUA_SUBMIT_ONLINE_STATUS_OPEN,
				new OnlineUserInfo(CfgUtil.getUserId(this))));
	}

	public void submitOnlineUserStatusHide() {
		this.onlineUserInfoRequestList.push(new OnlineUserInfoRequest(
				OnlineUserAction.OUA_SUBMIT_ONLINE_STATUS_HIDE,
				new OnlineUserInfo(CfgUtil.getUserId(this))));
	}

	/**
	 * Sends on the calling thread, unlike the queued requests above, and adds the app version name
	 * and a generated location.
	 */
	public boolean submitUserStatistics(Date firstStartTime,
			Date theLastStartTime, int startTimes, long totalRunningTime) {
		return TingShuRESTUtil.submitUserStatistics(CfgUtil
				.getTingshuRestUrlUserInfoAndStatistics(this), CfgUtil
				.getUserId(this), GenericUtil.getAppVersionName(this),
				GenericUtil.generateUserLocation(this), firstStartTime,
				theLastStartTime, startTimes, totalRunningTime);
	}

	public boolean submitUserInfoAndStatisticsRemotely(UserInfoAndStatistics usi) {
		return TingShuRESTUtil.submitUserInfoAndStatisticsRemotely(CfgUtil
				.getTingshuRestUrlUserInfoAndStatistics(this), usi.userId,
				usi.sex, usi.age, usi.userNickname, usi.birthday,
				usi.gravatarId, usi.userIntroduction, usi.userProfession,
				usi.userCity, usi.userLocation, usi.deviceType,
				usi.systemVersion, usi.tingshuVersion, usi.firstStartTime,
				usi.theLastStartTime, usi.startTimes, usi.totalRunningSeconds,
				usi.userEmail, usi.userQQ, usi.userPhone, usi.categoryTitle,
				usi.topicTitle, usi.readingStatus, usi.onlineStatus);
	}

	public JSONObject getAllOnlineUserInfo(String category, String topic,
			int offset, int limit) {
		return TingShuRESTUtil.getAllOnlineUserInfo(CfgUtil
				.getTingshuRestUrlUserInfoAndStatistics(this), category, topic,
				offset, limit);
	}

	/**
	 * Runs every four seconds on its own timer thread and rereads both preferences on each tick,
	 * so changes apply without a restart.
	 */
	class MyPeriodicalTask extends TimerTask {
		@Override
		public void run() {
			boolean needReminder = PreferenceManager
					.getDefaultSharedPreferences(MiscService.this)
					.getBoolean(
							getString(R.string.pref_key_nis_show_rateme_dialog),
							true);
			// The reminder is on unless the preference is stored as false.
			if (needReminder) {
				long cur = System.currentTimeMillis();
				long interval = PreferenceManager.getDefaultSharedPreferences(
						MiscService.this).getLong(
						getString(R.string.pref_key_nis_rate_me_remind_interval),
						180000);
				// The comparison is strict. With the default 180000 ms and ticks every 4000 ms
				// from the bind, exactly 180000 elapsed does not fire, and the first reminder goes
				// out at about the 184000 ms tick.
				if (cur - lastRateMeRemindTime > interval) {

					// Posted to the handler so that the UIs are called on its thread rather than
					// the timer's.
					myMessageHandler
							.sendMessage(myMessageHandler
									.obtainMessage(MSG_RATE_ME_TIME_UP));
					// Resets the clock so the next reminder waits a full interval again.
					lastRateMeRemindTime = cur;
				}
			}
		}
	}
}
