/*
 * Shows the audio stored on the device as an expandable list. Each non-empty category folder under
 * the local storage directory becomes a group, each readable topic subfolder becomes a child, and
 * each child shows how many .mp3 files it holds. onCreate starts and binds MiscService, and the
 * bind callback posts a message so MyHandler builds the list, shows the ad and sets the empty
 * view. Tapping a child loads a TopicEntity on a worker thread and opens TopicDetailActivity.
 * Tapping its remove button deletes the topic folder on a worker thread, which then posts back so
 * the list is rebuilt through the handler.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.util.GenericUtil;
import com.valrelin.util.MyBaseExpandableListActivity;
import com.mobclick.android.MobclickAgent;

import greendroid.widget.ExpandableItemAdapter;
import greendroid.widget.item.Item;
import greendroid.widget.item.RichSeparatorItem;
import greendroid.widget.item.ThumbnailWithFunctionButtonItem;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalStoredActivity extends MyBaseExpandableListActivity 
	implements View.OnClickListener {
	private static final String TAG = "LocalStoredActivity";
	
	/**
	 * Message codes for MyHandler: the service bound, the topic entity loaded for a tapped child,
	 * and the folder-removal worker finished.
	 */
	private static final int MSG_MISC_SERVICE_CONNECTED = 1;
	private static final int MSG_TOPIC_BUILT = 2;
	private static final int MSG_REMOVE_LOCAL_TOPIC_RETURN = 3;
	
	MyHandler myMessageHandler = new MyHandler();
	
	private View adView;
	
	private LinearLayout emptyView;
	
	MiscService mService_misc;
	
	List<Item> categoryItems;
	HashMap<Item, List<Item>> itemMaps;
	
	String[] cateTitles;
	
	/**
	 * Both are written by the deletion worker just before it deletes, then read by the next
	 * buildList to reselect the entry beside the removed topic.
	 */
	int lastCateIdx = 0;
	int lastTopicIdx = 0;
	
	/**
	 * Maps a category name to its topic folder names in listFiles order; list positions equal the
	 * child positions in itemMaps, which getTopicIndex relies on.
	 */
	HashMap<String, List<String>> topicItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置Home键对应的启动Activity
		Intent homeIntent = new Intent(this, CategoryActivity.class);
		// 设置Home键获取焦点时，Category首页不需要自动刷新
		homeIntent.putExtra(getResources().getString(R.string.extra_name_startwithrefresh), 
				false);
		// CLEAR_TOP makes Home return to an existing CategoryActivity by removing the activities
		// above it instead of stacking another copy.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.setHomeIntent(homeIntent);
	    
		// 初始化Progress Dialog
		createAndShowProgress(getString(R.string.genericLoadingPrompt), true);
		
		// The list is built only once the service binds, so the progress dialog created above
		// stays up until MSG_MISC_SERVICE_CONNECTED is handled.
		connectMiscService();
		
		// 设置Activity的标题
		this.setTitle(getResources().getString(R.string.localstored_activity_name));
		
		// Registered here and unregistered in onDestroy; the two calls must stay paired or
		// unregisterReceiver will fail.
		this.registerReceiver(this.broadcastReceiver, new IntentFilter(
				TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
	}
	
	private void connectMiscService() {
		Log.v(TAG, "starting mConnection_misc");
		Intent intent = new Intent(LocalStoredActivity.this, MiscService.class);
    	// Starting as well as binding keeps the service alive on its own after this activity
    	// unbinds.
    	startService(intent);
    	bindService(intent, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	// 从后台Service来的Service绑定Binder
    private ServiceConnection mConnection_misc = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
        	MiscService.MyMiscServiceBinder binder = (MiscService.MyMiscServiceBinder)service;
        	mService_misc = binder.getService();

        	// List building and view lookups are left to handleMessage, so every list change goes
        	// through the same handler as the worker-thread results.
        	myMessageHandler.sendMessage(myMessageHandler.obtainMessage(
        			MSG_MISC_SERVICE_CONNECTED));
        }

        public void onServiceDisconnected(ComponentName className) {
        	Log.v(TAG, "Misc unbind successfully");
        	mService_misc = null;
        }
    }; 
    
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
        	LocalStoredActivity.this.finish();
        }
    };
    
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(broadcastReceiver);
		
		if(adView != null && adView instanceof AdView)
			((AdView)adView).destroy();
		
		super.onDestroy();
		
		// mService_misc is null before the connection and after a disconnect, so unbinding is
		// attempted only while a binding exists.
		if(mService_misc != null) {
			unbindService(mConnection_misc);
			mService_misc.destroy();
		}
			
	}

	protected void onResume() {
		super.onResume();
		// 用于友盟的统计
		MobclickAgent.onResume(this);
		
		TingshuGDApplication mApp = (TingshuGDApplication)getApplication();
		if (mApp.ifExit()) {
			finish(); 
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//统计时长
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Accepts a readable directory only if it has at least one entry; a category holding only
	 * empty topic folders still passes.
	 */
	FileFilter cateNonEmptyFilter = new FileFilter() {
		
		@Override
		public boolean accept(File pathname) {
			String[] subFiles = null;
			if(pathname.isDirectory() && pathname.canRead()) {
				subFiles = pathname.list();
				if( subFiles == null || subFiles.length == 0 )
					return false;
				return true;
			}
			return (false);
		}
	}; 
	
	/**
	 * True when at least one non-empty category folder exists; checkIfShowEmptyView uses it to
	 * show or hide the empty view.
	 */
	private boolean checkLocalStoredDirContents() {
		boolean rlt = false;
		File localStoredDir = new File(CfgUtil.getLocalVoiceFileStoredDir(LocalStoredActivity.this));
		
		if(localStoredDir.canRead()) {
			File[] cates = localStoredDir.listFiles(cateNonEmptyFilter);
			if(cates != null && cates.length != 0 ) {
				rlt = true;
			}
		}
		return rlt;
	}
	
	private void checkIfShowEmptyView() {
		if(!checkLocalStoredDirContents()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any readable directory counts as a topic, even an empty one, which then shows a count of 0.
	 */
	FileFilter ctFileFilter = new FileFilter() {
		
		@Override
		public boolean accept(File pathname) {
			if( pathname.isDirectory() && pathname.canRead() ) { 
				return true;
			}
			return false;
		}
	};
	
	FilenameFilter mp3FileNameFilter = new FilenameFilter() {
		
		@Override
		public boolean accept(File dir, String filename) {
			// The match is case-sensitive, so a file ending in ".MP3" is not counted.
			if(filename.endsWith(".mp3")) {
				return true;
			} else {
				return false;
			}
		}
	};
	
	private void buildList() {
		File localStoredDir = new File(CfgUtil.getLocalVoiceFileStoredDir(LocalStoredActivity.this));
		// If the storage directory is unreadable, no adapter is set and the list keeps whatever it
		// showed before.
		if(!localStoredDir.canRead())
			return;
		
		// The collections are cleared rather than replaced, so a rebuild after a deletion starts
		// empty instead of adding duplicates.
		if(categoryItems==null) {
			categoryItems = new ArrayList<Item>();
		} else {
			categoryItems.clear();
		}
		
		if(itemMaps==null) {
			itemMaps = new HashMap<Item, List<Item>>();
		} else {
			itemMaps.clear();
		}
		
		if(topicItems==null) {
			topicItems = new HashMap<String, List<String>>();
		} else {
			topicItems.clear();
		}
		
		/* 首先遍历所有的Category */
		File[] cates = localStoredDir.listFiles(cateNonEmptyFilter);
		
		// Group positions follow this array's order, and onChildClick indexes cateTitles by
		// groupPosition.
		cateTitles = new String[cates.length];
		for(int i=0; i<cates.length; i++) {
			cateTitles[i] = cates[i].getName();
		}
		
		if(cateTitles!=null && cateTitles.length!=0) {
			/* 首先加Category RichSeparatorItems */
			for(String cateTitle : cateTitles) {
				Item catItem = new RichSeparatorItem(cateTitle, R.drawable.grouplistitembg, 0,0);
				//这里的内容存放的是Category的名字，后续会用到
				catItem.setTag(cateTitle);
				categoryItems.add(catItem);
			}
			
			/* 遍历所有的Category目录，先在topicItems初始化好所有的东西，不需要后续填充 */
			for(String cateTitle : cateTitles) {
				// Names in one directory listing are distinct, so each category gets a fresh empty
				// list here.
				if(!topicItems.containsKey(cateTitle)) {
					topicItems.put(cateTitle, new ArrayList<String>());
				}
				
				/* Category Folder */
				File cateDir = new File(CfgUtil.getLocalVoiceFileStoredDir(LocalStoredActivity.this)+ "/" + cateTitle);
				
				File[] topics = cateDir.listFiles(ctFileFilter);
				if(topics!=null && topics.length!=0) {
					for(File topic : topics) {
						topicItems.get(cateTitle).add(topic.getName());
					}
				}
			}
			
			/* 遍历所有的Category */
			for(Item cateItem : categoryItems) {
				List<Item> items = new ArrayList<Item>();
				/* 遍历所有的Topic */
				for(String topicItem : topicItems.get(cateItem.getTag())) {
					String title = topicItem;
					
					/* Topic Folder */
					File topicDir = new File(CfgUtil.getLocalVoiceFileStoredDir(LocalStoredActivity.this)+ "/" + 
							cateItem.getTag() + "/" + topicItem);
					int downloadedCount = 0;
					if(topicDir.isDirectory() && topicDir.canRead()) {
						String[] files = topicDir.list(mp3FileNameFilter);
						if(files!=null) {
							downloadedCount = files.length;
						}
					}
					
					ThumbnailWithFunctionButtonItem item = new ThumbnailWithFunctionButtonItem(
							title, 
							null, 
							R.drawable.bookface_loading, 
							null, 
							CfgUtil.makeNodePicLocalPath((String)cateItem.getTag(), topicItem), 
							R.drawable.remove_local_stored_btxml,
							this
							);
					item.setText_2_2_name(getString(R.string.localStoredChaptersText));
					// The count is shown as text, for example 12 matching files become "12".
					item.setText_2_2_value(""+downloadedCount);
					
					//这里的内容存放的是"Category||TopicName"组合
					item.setTag(cateItem.getTag() + "||" + topicItem);
					
					items.add(item);
				}	
				itemMaps.put(cateItem, items);
			}
		}
		
		// The adapter is set even when there are no categories, so the list is reset to empty
		// after the last topic is removed.
		ExpandableItemAdapter listAdapter = new ExpandableItemAdapter(this,
				categoryItems,itemMaps);
		
		this.setListAdapter(listAdapter);
		
		if(cateTitles==null || cateTitles.length==0)
			return;

		final int groupCount = listAdapter.getGroupCount();
		// 初始为将所有的Group全部展开
		for (int i=0; i< groupCount; i++) {
			this.getExpandableListView().expandGroup(i);
		}
		
		/* 设置ListView选中的索引 */
		//记录本章的标签，根据章节个数来看是否重置
		int targetCateIdx = lastCateIdx;
		// Aims at the child before the deleted one: deleting topic 3 of group 1 selects child 2 of
		// group 1. If the group index is now past the end because its category vanished, the last
		// child of the last group is used. If lastTopicIdx is past the end, as with 3 left and
		// index 3, the last child (2) is used.
		int targetTopicIdx = lastTopicIdx - 1;
		
		if(lastCateIdx > categoryItems.size() - 1) {
			targetCateIdx = categoryItems.size() - 1;
			targetTopicIdx = topicItems.get(cateTitles[targetCateIdx]).size() - 1;
		} else if(lastTopicIdx > topicItems.get(cateTitles[targetCateIdx]).size() - 1) {
			targetTopicIdx = topicItems.get(cateTitles[targetCateIdx]).size() - 1;
		}
		
		// Deleting the first topic gives -1 here, which is clamped to 0.
		if(targetCateIdx < 0)
			targetCateIdx = 0;
		
		if(targetTopicIdx < 0) {
			targetTopicIdx = 0;
		}
		
		// The (0,0) position is left to the list's default scrolling instead of being selected
		// explicitly.
		if(targetCateIdx == 0 && targetTopicIdx == 0) {
			;//不改变缺省行为
		} else {
			this.getExpandableListView().setSelectedChild(targetCateIdx, targetTopicIdx, true);
		}
	}
	
	private class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_MISC_SERVICE_CONNECTED:
				buildList();
				
				adView = CfgUtil.showAd(LocalStoredActivity.this);
				// emptyView is found only here, so checkIfShowEmptyView must not run before this
				// message is handled.
				emptyView = (LinearLayout)findViewById(R.id.emptyview);
				checkIfShowEmptyView();
				
				dismissProgress();
				break;
			case MSG_TOPIC_BUILT:
				dismissProgress();
				// A null entity means the service could not build the topic, and a toast is shown
				// instead of opening the detail screen.
				TopicEntity topic = (TopicEntity)msg.obj;
				if (topic == null) {
					showToastMessage(getString(
							R.string.localStoredTopicNotFoundMessage));
				} else {
					Intent theIntent = new Intent(LocalStoredActivity.this, TopicDetailActivity.class);
				    theIntent.putExtra("topic", topic);
				    LocalStoredActivity.this.startActivity(theIntent);
				}
				break;
			case MSG_REMOVE_LOCAL_TOPIC_RETURN:
				dismissProgress();
				Boolean rlt = (Boolean)msg.obj;
				if(!rlt) {
					showToastMessage(getString(
							R.string.dialog_local_delete_prompt_failed));
				} else {
					showToastMessage(getString(
							R.string.dialog_local_delete_prompt_success));
				}
				// The empty check reads the folders directly, so it reflects the deletion before
				// the list is rebuilt.
				checkIfShowEmptyView();
				buildList();
				break;
			default:
				break;
			
			}
		}
		
	}
	
	@Override
	public int createLayout() {
		return R.layout.localstored;
	}
	
	/**
	 * Returns 0 both for the first category and for a name not found, so buildList then treats a
	 * missing category as the first one.
	 */
	private int getCateIndex(String cate) {
		if(cateTitles != null) {
			for(int i=0; i<cateTitles.length; i++) {
				if(cateTitles[i].equals(cate)) {
					return i;
				}
			}
			
			//没有找到，返回为0(缺省值)
			return 0;
		} else {
			return 0;
		}
	}
	
	/**
	 * Looks up cate in topicItems, so it only works once buildList has filled that map.
	 */
	private int getTopicIndex(String cate, String topicName) {
		if(cateTitles != null) {
			List<String> tops = topicItems.get(cate);
			int allItemSize = tops.size();
			for(int i=0; i<allItemSize; i++) {
				if(tops.get(i).equals(topicName)) {
					return i;
				}
			}
			//没有找到，返回为0(缺省值)
			return 0;
		} else {
			return 0;
		}
	}
	
	private String getCateTitle(String content) {
		// The pipes are escaped because split takes a regex, where a bare | means alternation.
		String[] parts = content.split("\\|\\|");
		if(parts != null && parts.length == 2)
			return parts[0];
		else
			return null;
	}
	
	private String getTopicTitle(String content) {
		String[] parts = content.split("\\|\\|");
		if(parts != null && parts.length == 2)
			return parts[1];
		else
			return null;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		
		final Item item = (Item) this.getExpandableListAdapter().getChild(groupPosition, childPosition);
		
		// Taps before the service binds do nothing, but the event is still reported as handled.
		if(cateTitles != null && mService_misc!=null) {
			// The progress dialog is shown only when no config file exists for the category;
			// MSG_TOPIC_BUILT dismisses it in every case.
			if(!CfgUtil.isCfgFileExists(cateTitles[groupPosition], 0, null)) {
				createAndShowProgress(getString(R.string.genericLoadingPrompt), true);
			}
			Thread thread = new Thread(new Runnable() {
			
				@Override
				public void run() {
					TopicEntity topic = mService_misc.getEntityMgr().getTopicEntity(cateTitles[groupPosition], getTopicTitle((String)(item.getTag())));
					myMessageHandler.sendMessage(myMessageHandler.obtainMessage(MSG_TOPIC_BUILT, topic));
				}
			});
			thread.start();
		}
		
		return true;
	}
	
	@Override
	public void onGroupCollapse(int groupPosition) {
		/* 修改组条目的右边图标，由向上的改为向下的 */
		RichSeparatorItem item = (RichSeparatorItem)(this.getExpandableListAdapter().getGroup(groupPosition));
		// Only the item's icon field changes here; it shows once the list redraws the group.
		item.rightIconDrawableId = R.drawable.gd_default_expand_down;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		/* 修改组条目的右边图标，由向下的改为向上的 */
		RichSeparatorItem item = (RichSeparatorItem)(this.getExpandableListAdapter().getGroup(groupPosition));
		item.rightIconDrawableId = R.drawable.gd_default_roll_up;
	}
	
	@Override
	public void onClick(View v) {
		// 获取传递的TAG字符串
		String content = (String)(v.getTag());
		final String cateTitle = getCateTitle(content);
		final String topicTitle = getTopicTitle(content);
		
		GenericUtil.showQueryDialog(LocalStoredActivity.this, 
				getString(R.string.dialog_delete_confirm_title),
				getString(R.string.dialog_local_delete_confirm_msg1) + " 《" + 
						topicTitle + "》" + 
						getString(R.string.dialog_local_delete_confirm_msg2),
				getString(R.string.dialog_query_generic_cancel),
				getString(R.string.dialog_query_generic_confirm),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}

				},
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						createAndShowProgress(
								getString(R.string.genericLoadingPrompt), 
								true);
						//以下删除本地存储文件夹
						(new Thread(new Runnable() {

							@Override
							public void run() {
								/*
								 * 记录本章的标签，根据章节个数来看是否重置
								 */
								lastCateIdx = getCateIndex(cateTitle);
								lastTopicIdx = getTopicIndex(cateTitle, topicTitle);
								
								/* 开始删除 */
								Boolean rlt = GenericUtil.removeFileOrDir(CfgUtil.getLocalVoiceFileStoredDir(
										LocalStoredActivity.this) + 
									"/" + cateTitle + "/" + topicTitle);
								
								// The result goes back through the handler, which shows the
								// outcome toast and rebuilds the list.
								myMessageHandler.sendMessage(
										myMessageHandler.obtainMessage(
												MSG_REMOVE_LOCAL_TOPIC_RETURN, rlt));
							}
						})).start();
						
					}

				});
	}
}
