/*
 * Shows a paged list of online users, optionally narrowed to one category and topic, and lets the
 * user open a user's details or jump to the topic that user is reading. onCreate builds the page
 * bar, shows a progress prompt and starts and binds MiscService. When the binding arrives, the
 * handler starts a worker thread that calls buildList for 20 rows, and buildList fills totalCount
 * and itemAdapter. The thread then posts MSG_BUILD_LIST_RETURN, and the handler reads that shared
 * state on the UI thread to set pagenum, the page bar, the title and the adapter. Network work
 * always runs on worker threads, and UI changes run only in MyHandler.
 */
package com.valrelin.tingshu.app;

import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.ads.AdView;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.MfeItemSelectView;
import com.valrelin.ui.MfePageNavigateBar;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseListActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.CustomDialog;
import greendroid.widget.ItemAdapter;
import greendroid.widget.item.Item;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 在线用户
 */
public class OnlineUserInfoActivity extends MyBaseListActivity {
	
	private static final String TAG = "OnlineUserInfoActivity";
	/**
	 * Set when the binding arrives and cleared on disconnect. buildList, the topic lookup and
	 * onDestroy all check it for null before use.
	 */
	MiscService mService_misc;
	
	/**
	 * Read from the launching intent. When both category and topic are non-null, the list and the
	 * title are limited to that topic; otherwise they cover all users. Both are passed as they are
	 * to the service query.
	 */
	private String category;
	private String topic;
	
	// 用户详细信息
	Dialog mUserDetailDialog;
	
	// 在线用户数量（总数）
	private TextView onlineusercount;
	
	// 在线用户信息列表
	private ItemAdapter itemAdapter;
	
	// AD
	private View adView;
	
	/**
	 * For MSG_BUILD_LIST_RETURN, msg.obj is an Integer that holds either the zero-based page index
	 * just loaded or -1 on failure. For MSG_SHOW_TOPIC_DETAIL, it holds a TopicEntity or null.
	 */
	private static final int MSG_BUILD_LIST_RETURN = 2;
	private static final int MSG_MISC_SERVICE_CONNECTED = 3;
	private static final int MSG_SHOW_TOPIC_DETAIL = 4;
	
	/**
	 * Created during field initialisation with no Looper argument, so it binds to the thread that
	 * builds the activity (the main thread). Messages posted from the worker threads therefore run
	 * on the UI thread.
	 */
	MyHandler myMessageHandler = new MyHandler();
	
	// 总数
	private int totalCount = 0;
	
	// 分页相关
	private MfePageNavigateBar pageNavigateView;
	/**
	 * Zero-based index of the page on screen. It changes only in the handler after a successful
	 * load, so a failed load leaves the previous page current.
	 */
	private int pagenum = 0;
	
    /**
     * Single point where worker-thread results reach the UI. It rebuilds the list, updates the
     * page bar and title, opens topic details and closes the progress prompt.
     */
    private class MyHandler extends Handler {
        public MyHandler() { }
        
        @Override
        public void handleMessage(Message msg) { 
        	switch (msg.what) {
        	case MSG_BUILD_LIST_RETURN:
        		// Runs after every list result, failures included. The returned view is kept so
        		// onDestroy can release it.
        		adView = CfgUtil.showAd(OnlineUserInfoActivity.this);
        		
        		int rltCode = (Integer) msg.obj;
        		if (-1 == rltCode) {	// 表示，创建失败
        			showToastMessage(getString(R.string.online_user_info_retrieve_failed));
        		} else {	// 表示，成功
        			// On success the code is the page index requested by whichever loader sent it:
        			// 0 for the first load, or the target of a pager action.
        			pagenum = rltCode;
        			
                	// 为翻页组件加上新添内容
                	if (1 < calculatePageCount()) {
                		pageNavigateView.setPage(calculatePageCount(), pagenum);
                    	getListView().removeFooterView(pageNavigateView);
                    	getListView().addFooterView(pageNavigateView);
                    	getListView().setFooterDividersEnabled(false);
                	}
        			
                	setOnlineusercount();
                	
            		// After a successful return, itemAdapter is null only when buildList hit a
            		// JSONException. That case is shown as an empty list with its own prompt, not
            		// as a failure.
            		if (itemAdapter != null) {
            			setListAdapter(itemAdapter);
            		} else {
                		setListAdapter(new ItemAdapter(OnlineUserInfoActivity.this));
                		showToastMessage(getString(R.string.online_user_info_retrieve_empty_list));
            		}
        		}
        		
        		// Closes the prompt opened by onCreate or by a pager action, whether the load
        		// worked or not.
        		dismissProgress();
        		break;
        	case MSG_MISC_SERVICE_CONNECTED:
        		// The first load starts only after the service is bound. It runs off the UI thread
        		// because buildList calls the service synchronously.
        		new Thread(new Runnable() {
					 @Override
			         public void run() {
						// 载入第一页
						boolean ifSuccess = buildList(category, topic, 0, 20);
						
				        // 通知UI线程
				        myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_BUILD_LIST_RETURN, (ifSuccess ? 0 : -1)));
					 }  
			     }).start();
        		break;
        	case MSG_SHOW_TOPIC_DETAIL:
        		// Closes the prompt opened by the detail dialog's reading button before acting on
        		// the result.
        		dismissProgress();
        		
        		TopicEntity topic = (TopicEntity) msg.obj;
        		if (topic != null) {
            		Intent theIntent = new Intent(OnlineUserInfoActivity.this, TopicDetailActivity.class);
            		theIntent.putExtra("topic", topic);
            		startActivity(theIntent);
        		} else {
        			showToastMessage(getString(R.string.online_user_info_topic_can_not_retrieve));
        		}
        		break;
        	default:
        		break;
        	}
        }
    };
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // Home goes back to CategoryActivity, clearing the activities above it, with the
        // start-with-refresh extra set to false.
        setHomeIntent(new Intent(this, CategoryActivity.class).putExtra(getResources().getString(R.string.extra_name_startwithrefresh), false).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        
        setTitle(getResources().getString(R.string.online_user_info_activity_name));
        
        ensureLayout();
        
        // Any activity-stop broadcast from the player service closes this screen. The receiver is
        // unregistered in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter( TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION ));
        
        category = getIntent().getStringExtra(getString(R.string.extra_name_onlineuserinfo_category));
        topic = getIntent().getStringExtra(getString(R.string.extra_name_onlineuserinfo_topic));
        
        onlineusercount = (TextView)findViewById(R.id.onlineusercount);
        
        // All three listeners below load a 20-row page on a worker thread and report the target
        // index. pagenum itself moves only when the handler gets a successful result.
        pageNavigateView = MfePageNavigateBar.newBar(this, null);
        pageNavigateView.setPageNumText("页码 ");
        pageNavigateView.setLastPageListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// For example, with pagenum 2 this requests offset (2-1)*20 = 20 and reports page
				// 1. On page 0 it only shows a prompt.
				if (pagenum > 0) {
					
					createAndShowProgress(getString(R.string.genericLoadingPrompt), false);
					new Thread(new Runnable() {
						 @Override
				         public void run() {	
							boolean ifSuccess = buildList(category, topic, (pagenum - 1) * 20, 20);
							
					        // 通知UI线程
					        myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_BUILD_LIST_RETURN, (ifSuccess ? (pagenum - 1) : -1)));
						 }  
				     }).start();
				} else {
					showToastMessage(getString(R.string.page_navigation_no_last_page_text));
				}
			}
		});
        pageNavigateView.setNextPageListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Example: totalCount 45 gives 3 pages, so the last index is 2, and a next page is
				// loaded only from page 0 or 1 (offsets 20 or 40).
				if (pagenum < (calculatePageCount() - 1)) {
					
					createAndShowProgress(getString(R.string.genericLoadingPrompt), false);
					new Thread(new Runnable() {
						 @Override
				         public void run() {	
							boolean ifSuccess = buildList(category, topic, (pagenum + 1) * 20, 20);
							
					        // 通知UI线程
					        myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_BUILD_LIST_RETURN, (ifSuccess ? (pagenum + 1) : -1)));
						 }  
				     }).start();
				} else {
					showToastMessage(getString(R.string.page_navigation_no_next_page_text));
				}
			}
		});
        pageNavigateView.setPageNumListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With fewer than two pages, no picker is shown.
				if (2 > calculatePageCount()) {
					showToastMessage("只有一页...");
				} else {
					final PopupWindow popup = new PopupWindow(pageNavigateView);
					
					// The picker lists calculatePageCount() entries with the current page
					// preselected, and it opens above the bar.
					View contentView = MfeItemSelectView.newView(			// 创建上拉列表，指定页数
    						OnlineUserInfoActivity.this, 
    						calculatePageCount(), pagenum, 
    						R.drawable.select_item_item_bgxml, 
    						new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				    				// The popup is closed first, then the chosen page is loaded.
				    				popup.dismiss();
								
				    				createAndShowProgress(getString(R.string.genericLoadingPrompt), false);
				    				new Thread(new Runnable() {
				    					 @Override
				    			         public void run() {	
				    						// position is the zero-based page chosen, so choosing
				    						// the third entry requests offset 40 and reports page
				    						// 2.
				    						boolean ifSuccess = buildList(category, topic, position * 20, 20);
				    						
				    				        // 通知UI线程
				    				        myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_BUILD_LIST_RETURN, (ifSuccess ? position : -1)));
				    					 }  
				    			     }).start();
								}
							},
    						MfeItemSelectView.MFE_POP_UP_DIRECTION.MPUD_ABOVE);
    					GenericUtil.showViewInPopupWindow(
    						OnlineUserInfoActivity.this, 
    						popup,
    						contentView, 
    						pageNavigateView.getPageNum(), 
    						2,
    						20, true);
				}
			}
		});
        
        // 开始创建
        createAndShowProgress(getString(R.string.genericLoadingPrompt), false);
        
        // 连接misc服务
        connectMiscService();
    }
    
    // 设置小标题内容
    private void setOnlineusercount() {
    	// Example: with a topic set and totalCount 7, the text is the first topic title string,
    	// then 7, then the second title string, then the category and topic in brackets. A count
    	// below 1 uses the matching empty-title string instead.
    	String onlineusercountstr;
    	if ((category != null) && (topic != null)) {
    		// 当前用户所在的专题
    		if (totalCount < 1) {
    			onlineusercountstr = getString(R.string.online_user_info_count_topic_total_empty_title1) + " 「" + category + "」 - " + "《" + topic + "》";
    		} else {
    			onlineusercountstr = getString(R.string.online_user_info_count_topic_total_title1) + "  " + totalCount + "  " + getString(R.string.online_user_info_count_topic_total_title2) + " 「" + category + "」 - " + "《" + topic + "》";
    		}
    	} else {
    		// 所有用户，
    		if (totalCount < 1) {
    			onlineusercountstr = getString(R.string.online_user_info_count_total_empty_title1);
    		} else {
    			onlineusercountstr = getString(R.string.online_user_info_count_total_title1) + "  " + totalCount;
    		}
    	}
    	
    	onlineusercount.setText(onlineusercountstr);
    }
    
    // 连接misc服务
    private ServiceConnection mConnection_misc = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast relies on MiscService returning its MyMiscServiceBinder, which exposes the
			// service object directly.
			MiscService.MyMiscServiceBinder binder = (MiscService.MyMiscServiceBinder) service;
			mService_misc = binder.getService();
			
			// Loading is started through the handler, not here, so the list fetch is dispatched
			// from a single place.
			myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_MISC_SERVICE_CONNECTED));
		}
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.v(TAG, "Misc unbind successfully");
			// After this, buildList returns false and the reading-button lookup is skipped until
			// the binding returns.
			mService_misc = null;
		}
    };
    
    private void connectMiscService() {
    	Log.v(TAG, "starting mConnection_misc");
    	Intent intent = new Intent(OnlineUserInfoActivity.this, MiscService.class);
		// Starting the service as well as binding to it lets it outlive this binding.
		// BIND_AUTO_CREATE creates it if it is not yet running.
		startService(intent);
		bindService(intent, mConnection_misc, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onDestroy(){
    	// The receiver and ad are released before super.onDestroy. The service is handled
    	// afterwards, and only when a binding was received.
    	unregisterReceiver( broadcastReceiver );
    	
    	// 停止广告
    	if (adView != null && adView instanceof AdView) {
			((AdView)adView).destroy();
    	}
    	
    	super.onDestroy();
    	
    	if (mService_misc != null) {
    		unbindService(mConnection_misc);
    		// The service's own destroy method is called after unbinding.
    		mService_misc.destroy();
    	}
    }
    
    // 收到停止广播时关闭界面
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		 @Override
		 public void onReceive(Context context, Intent intent) {
			 // Closes this screen on the stop broadcast registered in onCreate.
			 finish();
		 }
	};
	
	@Override
    protected void onResume() {
    	super.onResume();
    	
    	// Paired with MobclickAgent.onPause so the analytics library can time the session.
    	MobclickAgent.onResume(this);       //统计时长 
    	
        // 已经退出
        TingshuGDApplication mApp = (TingshuGDApplication) getApplication();
        // If the application has been flagged as exiting, this screen closes as soon as it comes
        // back to the front.
        if (mApp.ifExit()) {
        	finish();
        }
    }
	
	@Override
    protected void onPause() {
    	super.onPause();
    	
    	MobclickAgent.onPause(this);
    }
    
    // 计算页数
	private int calculatePageCount() {
		// Rounds up: totalCount 41 gives n = 2, and since 41 > 40 it becomes 3. Exactly 40 stays
		// at 2, and 0 gives 0 pages.
		int n = totalCount / 20;
    	n = (totalCount > n * 20) ? (n + 1) : n;
    	return n;
	}
    
    // 创建在线用户列表
    // 返回内容是否正确
    private boolean buildList(String category, String topic, int fetchFromLine, int lineCount) {
    	// Runs on a worker thread. It returns false only when the service is not bound or the
    	// query returns null. Otherwise it updates totalCount and itemAdapter, which the handler
    	// reads after the message arrives.
    	boolean ifSuccess = false;
    	
    	if (mService_misc != null) {
    		JSONObject rlt = mService_misc.getAllOnlineUserInfo(category, topic, fetchFromLine, lineCount);
    		if (rlt != null) {
        		try {
        			// The reply is expected to hold an "info" array of rows, each row itself an
        			// array of at least 24 values, plus an integer "totalCount".
        			JSONArray lines = rlt.getJSONArray("info");
        			int linesCount = lines.length();
        			
        			// 信息
        			List<MiscService.UserInfoAndStatistics> infos = new ArrayList<MiscService.UserInfoAndStatistics>();
        			for (int i = 0; i < linesCount; ++i) {
        				JSONArray sections = lines.getJSONArray(i);
        				
        				MiscService.UserInfoAndStatistics uias = new MiscService.UserInfoAndStatistics(
        						sections.getString(0),	// 0 -- userId 用户ID
        						sections.getInt(1),		// 1 -- onlineStatus 用户在线状态  0、离线  1、在线  2、隐身
        						sections.getInt(2),		// 2 -- readingStatus 当前阅读状态  0、未阅读  1、阅读
        						sections.getString(3),	// 3 -- userNickname 用户昵称 
        						GenericUtil.parseDate(sections.getString(4), "yyyy-MM-dd"),	// 4 -- birthday 用户生日 
        						sections.getInt(5),		// 5 -- sex 用户性别 
        						sections.getString(6),	// 6 -- userIntroduction 用户签名 
        						sections.getString(7),	// 7 -- userEmail 用户email 
        						sections.getString(8),	// 8 -- userQQ 用户QQ 
        						
        						sections.getString(9),	// 9 -- userPhone 用户手机 
        						sections.getString(10),	// 10 -- userCity 用户城市 
        						sections.getString(11),	// 11 -- userProfession 用户职业 
        						sections.getString(12),	// 12 -- gravatarId 用户头像 
        						GenericUtil.parseDate(sections.getString(13), "yyyy-MM-dd HH:mm:ss"),	// 13 -- firstStartTime 首次启动时间 yyyy-MM-dd HH:mm:ss
        						GenericUtil.parseDate(sections.getString(14), "yyyy-MM-dd HH:mm:ss"),	// 14 -- theLastStartTime 最后启动时间
        						sections.getInt(15),	// 15 -- startTimes 启动次数 
        						sections.getLong(16),	// 16 -- totalRunningSeconds 启动总时间
        						sections.getString(17),	// 17 -- tingshuVersion 听书版本 
        						
        						sections.getString(18),	// 18 -- deviceType 设备类型
        						sections.getString(19),	// 19 -- systemVersion 系统版本
        						sections.getString(20),	// 20 -- categoryTitle 分类标题
        						sections.getString(21),	// 21 -- topicTitle 专题标题
        						sections.getInt(22),	// 22 -- topicId 话题ID
        						sections.getInt(23));	// 23 -- categoryId 分类ID
        				
        				// A single malformed row throws out of the loop, so no rows from this
        				// reply are shown.
        				infos.add(uias);
        			}
        			// Read only after every row has parsed. If parsing fails earlier, totalCount
        			// keeps its value from the previous load.
        			totalCount = rlt.getInt("totalCount");
        			
        			// 生产Item对象
        			List<Item> items = new ArrayList<Item>();
        			for (int i = 0; i < infos.size(); ++i) {
        				// The avatar is the only image. It comes from the record's gravatarId, and
        				// the constructor's other arguments are left empty.
        				ThumbnailWithFunctionButtonItem item = new ThumbnailWithFunctionButtonItem(null, null, CfgUtil.getUserGravatarDrawableId(this, infos.get(i).gravatarId), null, null, 0, null);
        				item.setText_1_1_name(getString(R.string.online_user_info_status_name));
        				// An onlineStatus of 2 shows the hidden string, and any other status shows
        				// the other string.
        				item.setText_1_1_value((2 == infos.get(i).onlineStatus) ? (getString(R.string.online_user_info_status_hide)) : (getString(R.string.online_user_info_status_open)));
        				item.setText_1_2_value(GenericUtil.makeFriendlyDateTimeString(this, infos.get(i).theLastStartTime));
        				item.setText_2_1_value(infos.get(i).userNickname);
        				item.setText_3_1_name(getString(R.string.app_name) + " " + infos.get(i).tingshuVersion);
        				item.setText_3_2_name(infos.get(i).deviceType);
        				item.setText_3_2_value(infos.get(i).systemVersion);
        				// The reading line is filled only for onlineStatus 1. Its text depends on
        				// readingStatus: 0 shows idle, and anything else shows the category and
        				// topic being read.
        				if (1 == infos.get(i).onlineStatus) {
            				item.setText_4_value((infos.get(i).readingStatus == 0) 
            						? (getString(R.string.online_user_info_readingstatus_name) + getString(R.string.online_user_info_readingstatus_idle)) 
            						: (getString(R.string.online_user_info_readingstatus_name) + getString(R.string.online_user_info_readingstatus_busy) + " 「" + infos.get(i).categoryTitle + "」 - " + "《" + infos.get(i).topicTitle + "》"));
        				}
        				// The parsed record rides on the item so onListItemClick can recover it
        				// without another query.
        				item.setTag(infos.get(i));
        				items.add(item);
        			}
        			itemAdapter = new ItemAdapter(this, items);
        			
        			ifSuccess = true;
        		} catch (JSONException e) {
        			// A parse error still counts as success. The handler then installs an empty
        			// adapter and shows the empty-list prompt instead of the failure prompt.
        			itemAdapter = null;
        			
        			ifSuccess = true;
        		}
    		}
    	}
    	
    	return ifSuccess;
    }
    
    @Override
	public int createLayout() {
		// Layout inflated by the base activity for this screen.
		return R.layout.onlineuserinfo;
	}
    
    // 点击具体某个用户触发的内容
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
        
    	// The record is recovered from the item tag set in buildList.
    	Item item = (Item) ((ItemAdapter)getListAdapter()).getItem(position);
    	final MiscService.UserInfoAndStatistics infos = (MiscService.UserInfoAndStatistics) item.getTag();
    	// Users with status 2 get only a prompt, and their details dialog is never built.
    	if (infos.onlineStatus == 2) {
    		// 在隐身状态
    		showToastMessage(getString(R.string.user_info_detail_hide_prompt));
    	} else {
    		// 显示用户详细信息对话框
    		showUserDetailDialog(infos);
    	}
    }
    
    // 显示用户详细信息dialog
    private void showUserDetailDialog(MiscService.UserInfoAndStatistics info) {
    	Resources res = getResources();
    	
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customcontent = inflater.inflate(R.layout.user_detail_dialog, null);
		
		// 写入UI
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_id)).setText(info.userId);
		((ImageView)customcontent.findViewById(R.id.user_info_setting_value_gravatar)).setImageResource(CfgUtil.getUserGravatarDrawableId(this, info.gravatarId));
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_nickname)).setText(info.userNickname);
		String birthdayStr;
		// The birthday is formatted as yyyy-MM-dd and compared with the unknown-date resource
		// string. On a match, the unknown-value text is shown; otherwise the date is formatted
		// with Chinese year, month and day markers.
		if (GenericUtil.formatDate(info.birthday, "yyyy-MM-dd").equals(getString(R.string.user_info_setting_unknown_date_value))) {
			birthdayStr = getString(R.string.user_info_setting_unknown_value);
		} else {
			birthdayStr = GenericUtil.formatDate(info.birthday, "yyyy年MM月dd日");
		}
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_birthday)).setText(birthdayStr);
		((Button)customcontent.findViewById(R.id.user_info_setting_value_sex)).setText(CfgUtil.getSexString(this, info.sex));
		((Button)customcontent.findViewById(R.id.user_info_setting_value_age)).setText(CfgUtil.getAgeString(this, info.age));
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_introduction)).setText(info.userIntroduction);
		
		String currentReadingTopic;
		if (info.readingStatus == 0) {
			currentReadingTopic = (getString(R.string.online_user_info_readingstatus_name) + getString(R.string.online_user_info_readingstatus_idle));
		} else {
			currentReadingTopic = (getString(R.string.online_user_info_readingstatus_name) + getString(R.string.online_user_info_readingstatus_busy) + " 「" + info.categoryTitle + "」 - " + "《" + info.topicTitle + "》");
		}
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_current_reading)).setText(currentReadingTopic);
		
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_profession)).setText(info.userProfession);
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_city)).setText(info.userCity);
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_devicetype)).setText(info.deviceType);
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_os)).setText(info.systemVersion);
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_tingshuversion)).setText(info.tingshuVersion);
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_firsttime)).setText(GenericUtil.makeFriendlyDateTimeString(this, info.firstStartTime));
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_laststarttime)).setText(GenericUtil.makeFriendlyDateTimeString(this, info.theLastStartTime));
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_starttimes)).setText("" + info.startTimes);
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_totaltime)).setText(GenericUtil.makeFriendlyDurationString(this, info.totalRunningSeconds));
		((TextView)customcontent.findViewById(R.id.user_info_setting_value_id)).setText(info.userId);
		
		// Email, QQ and phone are filled in and their section made visible only when the current
		// user is in the admin set. Otherwise that section keeps its layout visibility.
		if (CfgUtil.isUserInAdminSet(this)) {
			// 管理员，看到隐私信息
			customcontent.findViewById(R.id.user_info_detail_private_info_layout).setVisibility(View.VISIBLE);
			
			((TextView)customcontent.findViewById(R.id.user_info_setting_value_email)).setText(info.userEmail);
			((TextView)customcontent.findViewById(R.id.user_info_setting_value_qq)).setText(info.userQQ);
			((TextView)customcontent.findViewById(R.id.user_info_setting_value_phone)).setText(info.userPhone);
		}
		
		// “查看 TA 正在看的专题” 按钮处理
		Button readWhatHeSheIsReadingButton = (Button) customcontent.findViewById(R.id.readWhatHeSheIsReadingButton);
		// The button is hidden for any readingStatus other than 1, so the click handler below runs
		// only for users reading a topic.
		if (info.readingStatus != 1) {
			// 用户没有在阅读任何专题
			readWhatHeSheIsReadingButton.setVisibility(View.GONE);
		} else {
			// 在读取的 TA 读的专题
			final MiscService.UserInfoAndStatistics ptubf = info;
			readWhatHeSheIsReadingButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Refers to the dialog stored in the field at the end of this method, which is
					// already shown by the time the button can be clicked.
					mUserDetailDialog.dismiss();
					
					// The service may have disconnected since the dialog opened. In that case the
					// dialog just closes and no lookup starts.
					if ((ptubf.readingStatus == 1) && (mService_misc != null) && (ptubf != null)) {
				    	createAndShowProgress(getString(R.string.genericLoadingPrompt), false);
						new Thread(new Runnable() {
							 @Override
					         public void run() {		
								// The topic is looked up by category and topic title through the
								// service's entity manager, off the UI thread. The result,
								// possibly null, goes to the handler.
								TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(ptubf.categoryTitle, ptubf.topicTitle);
						        // 通知UI线程
						        myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_SHOW_TOPIC_DETAIL, topic));
							 }  
					     }).start();
					}
				}
			});
		}
		
	    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
	    customBuilder.setTitle(res.getString(R.string.user_info_detail_dialog_title)).setContentView(customcontent);
	    
	    // The field is overwritten on each call, so it always holds the most recently shown
	    // dialog.
	    mUserDetailDialog = customBuilder.create();
	    mUserDetailDialog.show();
    }
}
