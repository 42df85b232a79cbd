/*
 * Shows the details page of one topic taken from the launching intent under the key "topic".
 * Title, picture, author, readBy, file count and description are filled in at creation. Update
 * time, hot value, rating and the paged comment list appear only after MiscService connects.
 * Loading comments, rating, submitting a comment and finding the first file for a bookmark each
 * run on a plain background thread that posts its result to MyHandler, so the views are updated on
 * the main thread. A broadcast from the media player service closes the page.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.bookmark.TingShuBookmarkItem;
import com.valrelin.tingshu.app.db.TingShuDBHelper;
import com.valrelin.tingshu.app.node.CategoryEntity;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.IMyUI;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.LinearLayoutForListView;
import com.valrelin.util.MyBaseActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.ActionBarItem;
import greendroid.widget.AsyncImageView;
import greendroid.widget.CustomDialog;
import greendroid.widget.ItemAdapter;
import greendroid.widget.NormalActionBarItem;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the bookmark and enter-list buttons and as an IMyUI observer
 * that MiscService calls back through onStateChanged.
 */
public class TopicDetailActivity extends MyBaseActivity implements View.OnClickListener,IMyUI {

	private static final String TAG = "TopicDetailActivity";

	/**
	 * Message codes for MyHandler. Codes 0 and 3 are accepted but do nothing. The others mark the
	 * service connection, carry a background result in msg.obj, or trigger a delayed scroll.
	 */
	private static final int MSG_CFG_RETURN = 0;

	private static final int MSG_PLAYING_SERVICE_CONNECTED = 3;
	private static final int MSG_MISC_SERVICE_CONNECTED = 4;

	private static final int MSG_RATING_RETURNED = 5;
	private static final int MSG_SUBMIT_COMMENT_RETURNED = 6;
	private static final int MSG_GET_COMMENT_RETURNED = 7;
	private static final int MSG_COMMENT_LIST_APPENDED = 8;
	
	private static final int MSG_BOOKMARK_GET_FIRST_FILE_OF_TOPIC_RETURNED = 9;
	

	/**
	 * Created during construction on the main thread, so messages sent from worker threads are
	 * handled there.
	 */
	MyHandler myMessageHandler = new MyHandler(this);

	/**
	 * Holds every comment loaded so far across pages. Its count is the offset of the next page
	 * request, and it is cleared only when a page with offset 0 arrives.
	 */
	private ItemAdapter itemAdapter = new ItemAdapter(this);

	/**
	 * Set in onCreate, which expects both the topic and its father to be non-null; the father's
	 * title is sent with every service call.
	 */
	private TopicEntity mTopic;

	private AsyncImageView topicPic;
	private TextView topicTitleView;
	private TextView topicAuthorView;
	private TextView topicReadingView;
	private TextView topicFileCountView;
	private TextView topicCategoryTitle;
	private TextView topicUpdateTime;
	private TextView topicHotValue;
	private TextView topicRateValue;
	private TextView topicDetailSummary;
	private Button topicDetailBookmarkingBut;
	private Button topicDetailEnterListBut;

	private ScrollView scrollViewBody = null;

	private LinearLayout bookcommentpageface = null;
	private LinearLayoutForListView bookcommentpagebody = null;

	private AnimationDrawable loadingAnimationBg = null;

	/**
	 * Kept so MyHandler can close the dialog after a successful result. Set back to null whenever
	 * the dialog is closed.
	 */
	private CustomDialog mRateDialog = null;
	private CustomDialog mCommentDialog = null;

	/**
	 * Null until the service connects and again after it disconnects; showDetailsInDB,
	 * showComments and the dialog actions call it directly.
	 */
	MiscService mService_misc;

	private View adView = null;

	/**
	 * Once bound, registers this page as a UI observer and posts MSG_MISC_SERVICE_CONNECTED, which
	 * loads the database details and the first page of comments.
	 */
	private ServiceConnection mConnection_misc = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			MiscService.MyMiscServiceBinder binder = (MiscService.MyMiscServiceBinder) service;
			mService_misc = binder.getService();
			mService_misc.addUI(TopicDetailActivity.this);

			// Both follow-up steps read from mService_misc, so they wait for this message.
			myMessageHandler.sendMessage(myMessageHandler
					.obtainMessage(MSG_MISC_SERVICE_CONNECTED));
		}

		public void onServiceDisconnected(ComponentName arg0) {
			Log.v(TAG, "Misc unbind successfully");

			if (mService_misc != null) {
				mService_misc.removeUI(TopicDetailActivity.this);
			}

			mService_misc = null;
		}
	};

	/**
	 * Finishes this page on the media player service's stop-activity broadcast. It is registered
	 * at the end of onCreate and unregistered first in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            finish();
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarContentView(R.layout.topicdetail);

		// The home action goes back to CategoryActivity, clears the activities above it and passes
		// false under the start-with-refresh extra.
		Intent homeIntent = new Intent(this, CategoryActivity.class);
		homeIntent.putExtra(getResources().getString(
				R.string.extra_name_startwithrefresh), false);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setHomeIntent(homeIntent);

		mTopic = (TopicEntity) getIntent().getSerializableExtra("topic");

		setTitle(mTopic.nodeTitle);

		scrollViewBody = (ScrollView) findViewById(R.id.scrollViewBody);
		bookcommentpageface = (LinearLayout) findViewById(R.id.bookcommentfacelayout);
		bookcommentpagebody = (LinearLayoutForListView) findViewById(R.id.bookcommentbodylayout);
		loadingAnimationBg = (AnimationDrawable) ((ImageView) findViewById(R.id.loadinganimationbg))
				.getBackground();

		topicPic = (AsyncImageView) findViewById(R.id.topicDetailPic);

		topicTitleView = (TextView) findViewById(R.id.topicDetailTitle);
		topicAuthorView = (TextView) findViewById(R.id.topicDetailAuthor);
		topicReadingView = (TextView) findViewById(R.id.topicDetailReading);
		topicFileCountView = (TextView) findViewById(R.id.topicDetailFileCount);
		topicCategoryTitle = (TextView) findViewById(R.id.topicCategoryTitle);
		topicCategoryTitle.setText(mTopic.father.nodeTitle);

		topicUpdateTime = (TextView) findViewById(R.id.topicUpdateTime);
		topicHotValue = (TextView) findViewById(R.id.topicHotValue);
		topicRateValue = (TextView) findViewById(R.id.topicRateValue);
		topicDetailSummary = (TextView) findViewById(R.id.topicDetailSummary);

		topicPic.setDefaultImageResource(R.drawable.bookface_loading);
		// The image view gets both a local path derived from the topic and a download URL built
		// from nodePic. The loading drawable is shown as the default image.
		topicPic.setLocalFileOrUrl(
				CfgUtil.makeNodePicLocalPath(mTopic),
				CfgUtil.makeTopicPicDownloadUrl(this, mTopic.nodePic));

		topicTitleView.setText(mTopic.nodeTitle);
		// A null or empty author or readBy falls back to the generic unknown-name string.
		topicAuthorView.setText((mTopic.author != null && mTopic.author
				.length() > 0) ? mTopic.author :getString(R.string.genericUnknownName));
		topicReadingView.setText((mTopic.readBy != null && mTopic.readBy
				.length() > 0) ? mTopic.readBy : getString(R.string.genericUnknownName));

		topicFileCountView.setText(mTopic.totalFilesCount + "");

		// Only a description longer than one character gets its first character styled: a fixed
		// color, 20 dip and bold. An empty, null or one-character description is set as plain
		// text.
		if (mTopic.nodeDesc != null && 1 < mTopic.nodeDesc.length()) {
			SpannableString ss = new SpannableString(mTopic.nodeDesc);

			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#d97331")), 0,
					1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(20, true), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			topicDetailSummary.setText(ss);
		} else {
			topicDetailSummary.setText(mTopic.nodeDesc);
		}

		topicDetailBookmarkingBut = (Button) findViewById(R.id.topicDetailBookmarkingBut);
		topicDetailEnterListBut = (Button) findViewById(R.id.topicDetailEnterListBut);
		
		// Opens OnlineUserInfoActivity with this topic's category title and topic title as extras.
		findViewById(R.id.onlineuser).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						startActivity(new Intent(TopicDetailActivity.this,OnlineUserInfoActivity.class)
								.putExtra(getString(R.string.extra_name_onlineuserinfo_category), mTopic.father.nodeTitle)
								.putExtra(getString(R.string.extra_name_onlineuserinfo_topic), mTopic.nodeTitle));
					}
				});

		findViewById(R.id.submitRateButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						showRatingDialog();
					}
				});

		findViewById(R.id.openCommentDialogButton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						showCommentDialog();
					}
				});

		topicDetailBookmarkingBut.setOnClickListener(this);
		topicDetailEnterListBut.setOnClickListener(this);
		
		buildActionBar();
		
		adView = CfgUtil.showAd(this);

		// Binding is asynchronous, so the database info and comments appear only after
		// onServiceConnected runs.
		connectMiscService();
		
		registerReceiver(broadcastReceiver, new IntentFilter(TingShuMediaPlayerService.
				BROADCAST_TO_STOP_ACTIVITY_ACTION));
	}

	/**
	 * Sets clickability on every child row of the comment area, including the load-more and
	 * failure rows, so rows can't be tapped while the loading overlay is shown.
	 */
	private void setCommentPageItemsClickable(boolean clickable) {
		int childCount = bookcommentpagebody.getChildCount();

		for (int i = 0; i < childCount; i++) {
			bookcommentpagebody.getChildAt(i).setClickable(clickable);
		}
	}

	/**
	 * Fills update time, hot value and rating from the service's database record for this topic.
	 * If the service returns null, all three views keep their current text. Runs after the service
	 * connects and again after a successful rating.
	 */
	private void showDetailsInDB() {
		TingShuDBHelper.TopicDBInfo dbInfo = mService_misc.getTopicDBInfo(mTopic);

		if (null != dbInfo) {
			// Update time
			Resources res = getResources();
			String value = null;
			// The completed flag picks the status label that follows the creation date, separated
			// by two spaces.
			if (mTopic.completed) {
				value = dbInfo.createDate
						+ "  "
						+ res.getString(R.string.book_details_info_name_complete);
			} else {
				value = dbInfo.createDate
						+ "  "
						+ res.getString(R.string.book_details_info_name_not_complete);
			}
			topicUpdateTime.setText(value);

			// The preference defaults to true when unset. When on, hot and initHot are summed, so
			// 40 and 60 show as 100. When off, only hot is shown.
			boolean isNisUseInitHot = PreferenceManager
					.getDefaultSharedPreferences(this).getBoolean(
							getString(R.string.pref_key_nis_use_init_hot), true);
			if (isNisUseInitHot) {
				topicHotValue.setText((dbInfo.hot + dbInfo.initHot) + "");
			} else {
				topicHotValue.setText(dbInfo.hot + "");
			}

			topicRateValue.setText(CfgUtil.makeRateMark(dbInfo.rate));
		}
	}

	/**
	 * Shows the loading overlay, starts its animation and disables the rows beneath it. Each call
	 * is matched by showBookcommentPageBody when MSG_GET_COMMENT_RETURNED is handled.
	 */
	private void showBookcommentPageFace() {
		bookcommentpageface.setVisibility(View.VISIBLE);
		this.setCommentPageItemsClickable(false);

		loadingAnimationBg.start();
	}

	/**
	 * Undoes showBookcommentPageFace. The overlay is hidden with INVISIBLE, so it still takes up
	 * layout space.
	 */
	private void showBookcommentPageBody() {
		this.setCommentPageItemsClickable(true);

		loadingAnimationBg.stop();
		bookcommentpageface.setVisibility(View.INVISIBLE);

		bookcommentpagebody.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds a single action bar item. Its click goes to onHandleActionBarItemClick, which ignores
	 * the item and its position.
	 */
	private void buildActionBar() {
		this.addActionBarItem(
				getGDActionBar().newActionBarItem(NormalActionBarItem.class)
						.setDrawable(R.drawable.uparrowicon)
						.setContentDescription(
								// @formatter:off
								"Upper layer"
										// @formatter:on
								), 1);
	}

	/**
	 * The service is started before it is bound, so it keeps running after this binding ends, not
	 * only while BIND_AUTO_CREATE holds it.
	 */
	private void connectMiscService() {
		Log.v(TAG, "starting mConnection_misc");
		Intent intent = new Intent(this, MiscService.class);
		this.startService(intent);
		this.bindService(intent, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	/**
	 * The receiver and ad are released before super.onDestroy. The service is detached afterwards,
	 * and only if it connected: the observer is removed, the service is unbound, and then destroy
	 * is called.
	 */
	@Override
	protected void onDestroy() {
	    unregisterReceiver(broadcastReceiver);
	    
		if (adView != null && adView instanceof AdView) {
			((AdView) adView).destroy();
		}

		super.onDestroy();

		if (mService_misc != null) {
			mService_misc.removeUI(this);
			unbindService(mConnection_misc);
			mService_misc.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registration is repeated here because onPause removes it. Before the first connection
		// mService_misc is null, and onServiceConnected does the registration instead.
		if (null != mService_misc){
		    mService_misc.addUI(this);
		}

		MobclickAgent.onResume(this);
		// If the application reports that it is exiting, the page closes as soon as it returns to
		// the foreground.
		TingshuGDApplication mApp = (TingshuGDApplication)getApplication();
	    if (mApp.ifExit()) {
	    	finish();
	    }
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The page is removed from the service's UI set while hidden and added again in onResume.
		if (null != mService_misc){
		    mService_misc.removeUI(this);
		}

		MobclickAgent.onPause(this);
	}

	/**
	 * Only the two buttons registered in onCreate are handled; clicks from any other view are
	 * ignored.
	 */
	public void onClick(View view) {

		if (view == topicDetailEnterListBut) {
			Intent theIntent = new Intent(this, FileActivity.class);
			theIntent.putExtra("topic", mTopic);
			startActivity(theIntent);
		} else if (view == topicDetailBookmarkingBut){
			// A bookmark needs the topic's first file, which CfgUtil looks up off the main thread.
			// The progress is dismissed in MyHandler whether or not a file was found.
			createAndShowProgress(this.getString(R.string.genericLoadingPrompt), true);
			
			new Thread(new Runnable() {
				public void run() {
					myMessageHandler
					.sendMessage(myMessageHandler
							.obtainMessage(MSG_BOOKMARK_GET_FIRST_FILE_OF_TOPIC_RETURNED,
									CfgUtil.getTheFirstFileOfTopic(
											TopicDetailActivity.this,
											mTopic)));
				}
			}).start();
		}
	}

	/**
	 * Applies background results on the main thread. mCtx is the same activity as the enclosing
	 * instance, because the single instance is built with this.
	 */
	private class MyHandler extends Handler {
		private TopicDetailActivity mCtx = null;

		public MyHandler(TopicDetailActivity ctx) {
			mCtx = ctx;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CFG_RETURN: {
				break;
			}
			case MSG_PLAYING_SERVICE_CONNECTED:
				break;
			case MSG_MISC_SERVICE_CONNECTED: {
				// First display after connecting: database details, then the loading overlay, then
				// the first page of comments from offset 0.
				showDetailsInDB();

				showBookcommentPageFace();
				showComments(0);

				break;
			}
			case MSG_RATING_RETURNED: {
				mCtx.dismissProgress();

				// msg.obj is the Boolean from rateOneTopic. On success the dialog closes and the
				// details reload to show the new rate. On failure the dialog stays open for
				// another try.
				boolean isRatingSucceeded = (Boolean) msg.obj;

				if (isRatingSucceeded) {
					if (null != mRateDialog) {
						mRateDialog.dismiss();
						mRateDialog = null;
					}

					mCtx.showToastMessage(mCtx.getResources().getString(
							R.string.book_rating_success_info));
					showDetailsInDB();
				} else {
					mCtx.showToastMessage(mCtx.getResources().getString(
							R.string.book_rating_failed_network));
				}

				break;
			}
			case MSG_SUBMIT_COMMENT_RETURNED: {
				mCtx.dismissProgress();

				// On success the last comment time is stored for the rate-limit check in
				// showCommentDialog, and the list reloads from offset 0 so the new comment
				// appears. On failure the dialog stays open with its text.
				boolean isCommentSucceeded = (Boolean) msg.obj;

				if (isCommentSucceeded) {
					CfgUtil.updateLastCommentTime(mCtx);

					mCommentDialog.dismiss();
					mCommentDialog = null;

					mCtx.showToastMessage(mCtx.getResources().getString(
							R.string.book_comment_success_info));

					showBookcommentPageFace();
					showComments(0);
				} else {
					mCtx.showToastMessage(mCtx.getResources()
							.getString(
									R.string.book_comment_failed_finally));
				}

				break;
			}
			case MSG_GET_COMMENT_RETURNED: {
				// A null result means the fetch failed, so a tappable failure row is added below
				// the list.
				if (msg.obj == null) {
					View customcontent = ((LayoutInflater) TopicDetailActivity.this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(
									R.layout.bookcomment_loadcommentfailed,
									null);
					customcontent
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									showBookcommentPageFace();
									// A retry resumes from the number of comments already held.
									// For example, 24 loaded retries at offset 24, and none loaded
									// retries at 0.
									int offset = (itemAdapter == null
											|| itemAdapter.getCount() == 0 ? 0
											: itemAdapter.getCount());
									showComments(offset);
								}
							});

					bookcommentpagebody.setAdapter(itemAdapter);
					bookcommentpagebody.addView(customcontent);

					mCtx.showToastMessage(mCtx.getResources().getString(
							R.string.book_comment_get_failed));
				} else {
					JSONObject rlt = (JSONObject) msg.obj;
					appendListAndSetAdapter(rlt);
				}

				// Both branches end by hiding the overlay that was shown before the request.
				showBookcommentPageBody();

				break;
			}
			case MSG_COMMENT_LIST_APPENDED: {
				// Sent with a delay after a later page is appended, so the view scrolls 100 pixels
				// toward the new rows.
				scrollViewBody.smoothScrollBy(0, 100);
				break;
			}
			case MSG_BOOKMARK_GET_FIRST_FILE_OF_TOPIC_RETURNED:
			{
				// A null file means the topic has no file list, so nothing is bookmarked.
				// Otherwise the first file is bookmarked through the service's bookmark manager.
				FileEntity file = (FileEntity) msg.obj;
				if (null == file)
				{
					showToastMessage(getResources().getString(R.string.msg_bookmark_failed_nofilelist));
				}
				else
				{
					TingShuBookmarkItem tsItem = new TingShuBookmarkItem(file);
					mService_misc.getBookmarkMgr().bookmarkOne(tsItem);
					showToastMessage(getResources().getString(R.string.msg_bookmark_successfully));
				}
				
				mCtx.dismissProgress();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Fetches comments on a new thread, passing the category title, topic title, offset and a
	 * count of 12. The JSONObject, or null, is posted as MSG_GET_COMMENT_RETURNED. Callers show
	 * the loading overlay first.
	 */
	private void showComments(int offset) {
		// Copied into a final local because the anonymous Runnable can only capture final locals.
		final int finaloffset = offset;

		new Thread(new Runnable() {

			public void run() {
				JSONObject rlt = mService_misc
						.getComments(
								mTopic.father.nodeTitle,
								mTopic.nodeTitle,
								finaloffset,
								12);

				myMessageHandler
						.sendMessage(myMessageHandler
								.obtainMessage(MSG_GET_COMMENT_RETURNED,
										rlt));
			}
		}).start();
	}

	/**
	 * Opens TopicActivity for the parent category, clears the activities above it and finishes
	 * this page. Returning true marks every item click as handled.
	 */
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// The father is cast to CategoryEntity and sent as the category extra.
		CategoryEntity category = (CategoryEntity) mTopic.father;

		Intent theIntent = new Intent(this, TopicActivity.class);
		theIntent.putExtra(getResources().getString(
				R.string.extra_name_category), category);
        theIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(theIntent);

		finish();

		return true; // true if the ActionBar should consider that the item has
		// been handled (and not pass the event to another component), false
		// otherwise
	}

	/**
	 * Builds the rating dialog. The label above the bar tracks the current rating out of the bar's
	 * star count.
	 */
	private void showRatingDialog() {
		Resources res = getResources();

		View customcontent = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.ratedialog, null);
		final TextView ratingText = (TextView) customcontent
				.findViewById(R.id.ratingText);

		final RatingBar ratingBar = (RatingBar) customcontent
				.findViewById(R.id.ratingBar);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromTouch) {
						int numStars = ratingBar.getNumStars();
						ratingText.setText(getString(R.string.book_details_info_name_rate)+" "
								+ rating + "/" + numStars);
					}
				});

		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);

		customBuilder
				.setTitle(
						// @formatter:off
						res.getString(R.string.book_details_info_name_rate)
						// @formatter:on
						)
				.setNegativeButton(
						// @formatter:off
						res.getString(R.string.dialog_query_generic_cancel),
						// @formatter:on
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mRateDialog = null;
								dialog.dismiss();
							}
						})
				.setPositiveButton(
						// @formatter:off
						res.getString(R.string.dialog_query_generic_confirm),
						// @formatter:on
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The star rating is doubled and truncated before sending, so 3.5
								// stars becomes 7 and 4 stars becomes 8.
								final int underLayerRating = (int) (ratingBar
										.getRating() * 2);

								// If the service reports the topic as already rated, the dialog
								// closes with a toast and no request is sent.
								if (mService_misc.isTopicRated(
										mTopic.father.nodeTitle,
										mTopic.nodeTitle)) {
									showToastMessage(getResources().getString(
											R.string.book_rating_failed_already));
									mRateDialog = null;
									dialog.dismiss();
								} else {
									// Otherwise the dialog stays open under the progress until
									// MSG_RATING_RETURNED decides whether to dismiss it.
									createAndShowProgress(
											TopicDetailActivity.this
													.getString(R.string.genericLoadingPrompt),
											true);

									new Thread(new Runnable() {
										public void run() {
											boolean rlt = mService_misc
													.rateOneTopic(
															mTopic.father.nodeTitle,
															mTopic.nodeTitle,
															underLayerRating);

											myMessageHandler
													.sendMessage(myMessageHandler
															.obtainMessage(
																	MSG_RATING_RETURNED,
																	rlt));
										}
									}).start();
								}
							}
						}).setContentView(customcontent);

		mRateDialog = customBuilder.create();
		mRateDialog.show();
	}

	/**
	 * Uses the layout's own cancel and submit buttons rather than builder buttons, so the dialog
	 * stays open until cancel or a successful submission closes it.
	 */
	private void showCommentDialog() {
		Resources res = getResources();

		View customcontent = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.commentdialog, null);
		final EditText comment_content = (EditText) customcontent
				.findViewById(R.id.comment_content);

		customcontent.findViewById(R.id.cancelbutton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mCommentDialog.dismiss();
						mCommentDialog = null;
					}
				});

		customcontent.findViewById(R.id.submitbutton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						final String commentContent = comment_content
								.getEditableText().toString();
						// Users in the admin set skip the length and rate-limit checks; both paths
						// submit in the same way.
						boolean bIsUserInAdminSet = CfgUtil.isUserInAdminSet(TopicDetailActivity.this);

						if (bIsUserInAdminSet) {
							createAndShowProgress(
									TopicDetailActivity.this
											.getString(R.string.genericLoadingPrompt),
									true);

							new Thread(new Runnable() {
								public void run() {
									boolean rlt = mService_misc
											.submitComment(
													mTopic.father.nodeTitle,
													mTopic.nodeTitle,
													commentContent,
													CfgUtil.getUserId(TopicDetailActivity.this));

									myMessageHandler
											.sendMessage(myMessageHandler
													.obtainMessage(
															MSG_SUBMIT_COMMENT_RETURNED,
															rlt));
								}
							}).start();
						} else {
							// For everyone else the text must be 3 to 200 characters inclusive, so
							// 2 characters is refused as too few and 201 as too long. Enough time
							// must also have passed since the last successful comment.
							if (3 > commentContent
									.length()) {
								showToastMessage(getResources()
										.getString(
												R.string.book_comment_failed_content_too_few));
							} else if (200 < commentContent
									.length()) {
								showToastMessage(getResources()
										.getString(
												R.string.book_comment_failed_content_exceed_limit));
							} else if (!CfgUtil.isTimeToSubmitComment(TopicDetailActivity.this)) {
								showToastMessage(getResources()
										.getString(
												R.string.generic_speak_too_fast));
							} else {
								createAndShowProgress(TopicDetailActivity.this
										.getString(R.string.genericLoadingPrompt),
										true);

								new Thread(new Runnable() {
									public void run() {
										boolean rlt = mService_misc
												.submitComment(
														mTopic.father.nodeTitle,
														mTopic.nodeTitle,
														commentContent,
														CfgUtil.getUserId(TopicDetailActivity.this));

										myMessageHandler
												.sendMessage(myMessageHandler
														.obtainMessage(
																MSG_SUBMIT_COMMENT_RETURNED,
																rlt));
									}
								}).start();
							}
						}
					}
				});

		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);

		customBuilder.setTitle(
				// @formatter:off
				res.getString(R.string.book_comment_dialog_title)
				// @formatter:on
				).setContentView(customcontent);

		// Stored so the cancel button and the success handler can dismiss it.
		mCommentDialog = customBuilder.create();
		mCommentDialog.show();
	}

	/**
	 * Turns one page of comments into list items and rebuilds the comment area. The reply holds
	 * totalCount, offset and a comments array of rows. Offset 0 replaces all earlier rows, and any
	 * other offset appends. A missing totalCount leaves it at 0, which hides the load-more row.
	 */
	private void appendListAndSetAdapter(JSONObject comments) {
		int totalCount = 0;
		int offset = 0;
		try {
			totalCount = comments.getInt("totalCount");
		} catch (JSONException e1) {
		}
		if (comments != null)
			try {
				offset = comments.getInt("offset");
				if (offset == 0)
					itemAdapter.clear();

				JSONArray lines = comments.getJSONArray("comments");
				int linesCount = lines.length();

				// Each row is a JSON array read by position: index 4 picks the avatar drawable,
				// index 2 is a date parsed as yyyy-MM-dd HH:mm:ss and shown in friendly form,
				// indexes 3, 5, 6 and 1 fill text fields, and index 7 follows the app name. A
				// parse error stops the loop but keeps the rows already added.
				for (int i = 0; i < linesCount; i++) {
					JSONArray sections = lines.getJSONArray(i);

					ThumbnailWithFunctionButtonItem item = new ThumbnailWithFunctionButtonItem(
							null,
							null,
							CfgUtil.getUserGravatarDrawableId(this,
									sections.getInt(4)),
							null,
							null,
							0, 
							null);
					item.setText_1_2_value(GenericUtil
							.makeFriendlyDateTimeString(
									this,
									GenericUtil.parseDate(sections.getString(2),
											"yyyy-MM-dd HH:mm:ss")));
					item.setText_2_1_value(sections.getString(3));
					item.setText_3_1_name(getString(R.string.app_name) + " "
							+ sections.getString(7));
					item.setText_3_2_name(sections.getString(5));
					item.setText_3_2_value(sections.getString(6));
					item.setText_4_value(sections.getString(1));

					itemAdapter.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With no rows at all, the area is replaced by a tappable prompt that opens the comment
		// dialog.
		if (itemAdapter.getCount() == 0) {
			View customcontent = inflater.inflate(
					R.layout.bookcomment_nocomment, null);
			customcontent.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					showCommentDialog();
				}
			});

			bookcommentpagebody.removeAllViews();
			bookcommentpagebody.addView(customcontent);
		} else {
			bookcommentpagebody.setAdapter(itemAdapter);

			// The next page starts at the count already held. With totalCount 30, after pages of
			// 12 and 12 the offset is 24, so a load-more row appears and its request would bring
			// the last 6.
			final int nextoffset = itemAdapter.getCount();

			if (nextoffset < totalCount) {
				View customcontent = inflater.inflate(
						R.layout.bookcomment_loadmorecomment, null);
				customcontent.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						showBookcommentPageFace();
						showComments(nextoffset);
					}
				});

				bookcommentpagebody.addView(customcontent);
			}
		}

		// The scroll is scheduled only for later pages, never for the first page or a reload from
		// 0.
		if (offset != 0) {
			myMessageHandler.sendMessageDelayed(myMessageHandler
					.obtainMessage(MSG_COMMENT_LIST_APPENDED), 200);
		}
	}

	/**
	 * This overload and the three-argument overload ignore every state.
	 */
	public void onStateChanged(int what, int para0) {

	}

	public void onStateChanged(int what) {
		switch (what) {
		// The rate-me state triggers its dialog. Every other state is ignored.
		case MiscService.MSG_RATE_ME_TIME_UP: {
			CfgUtil.showRateMeDialog(this);
			break;
		}
		default: {
			break;
		}
		}
	}

	public void onStateChanged(int what, int para0, int para1) {

	}
}
