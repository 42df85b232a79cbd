/*
 * Keeps a persistent list of file download tasks. The list is restored from a file with one task
 * per line when the service object is built, and unfinished tasks are written back when the
 * service is destroyed. Clients bound through the local binder add, start, pause and remove tasks
 * by id. Most such changes, and the completion and error callbacks from tasks, end in
 * updateTasksRecord, which recounts tasks by state, starts waiting tasks up to the concurrency
 * limit and turns the foreground notification on or off. Registered UIs are told of changes with
 * the MSG_ON_TASK_* codes.
 */
package com.valrelin.tingshu.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.valrelin.download.downloader.IDonwloadTaskStateListener;
import com.valrelin.download.downloader.MyFileDownloadTask;
import com.valrelin.download.downloader.MyFileDownloadTask.DL_TASK_STATE;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.TingShuMediaPlayerService;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.IMyUI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MyDownloadService extends Service implements
		IDonwloadTaskStateListener {
	/**
	 * Returned from onBind so that clients in the same process can call the service's methods
	 * directly.
	 */
	public class LocalBinder extends Binder {
		public MyDownloadService getService() {
			return MyDownloadService.this;
		}
	}

	public final static int MSG_ON_TASK_REMOVED = 1000;
	public final static int MSG_ON_TASK_ADDED = 1001;
	public final static int MSG_ON_TASK_PAUSE = 1002;
	public final static int MSG_ON_TASK_START = 1003;
	public final static int MSG_ON_TASK_ERROR = 1004;
	public final static int MSG_ON_TASK_COMPLETE = 1005;
	private static final int MFE_DOWNLOADING_NOTIFICATION = 10002;
	/**
	 * Per-state counts rebuilt by updateTasksRecord; tryToStartSomeTasks adjusts downloading_count
	 * and tostart_count as it starts tasks, and downloading_complete compared with mTasks.size()
	 * decides foreground state and saving.
	 */
	public int downloading_complete = 0, downloading_count = 0, error_count = 0,
			pause_count = 0, tostart_count = 0;
	/**
	 * Static cap on tasks downloading at once, replaced by the configured value on every bind;
	 * before any bind the initial 5 applies.
	 */
	private static int DLLIMIT = 5;

	/**
	 * Lets tryToBringOrStopFront call startForeground or stopForeground only when the state
	 * actually changes.
	 */
	boolean isOnFront = false;

	private static final String TAG = "MyDownloadService";

	/**
	 * mTasks keeps insertion order, which sets auto-start and save order, while maps gives lookup
	 * by id; every add and remove updates both.
	 */
	private volatile ArrayList<MyFileDownloadTask> mTasks = new ArrayList<MyFileDownloadTask>();
	private volatile HashMap<Integer, MyFileDownloadTask> maps = new HashMap<Integer, MyFileDownloadTask>();

	private LocalBinder mBinder;

	private String mTasksStorageFile;

	private ArrayList<IMyUI> mUIs = new ArrayList<IMyUI>();

	/**
	 * Stops the service when the player service's stop broadcast arrives; registered in onCreate
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	/**
	 * Duplicates are found by reference, so adding the same UI twice returns false and leaves one
	 * entry; a null entry ends the scan early.
	 */
	public boolean addUI(IMyUI playerUI) {

		Iterator<IMyUI> iter = mUIs.iterator();
		while (iter.hasNext()) {
			IMyUI ui = iter.next();
			if (ui == null) {
				break;
			}
			if (ui == playerUI) {
				return false;
			}
		}
		mUIs.add(playerUI);
		return true;
	}

	public boolean removeUI(IMyUI playerUI) {

		return mUIs.remove(playerUI);
	}

	/**
	 * The loop stops at the first null entry, so UIs listed after it are not notified.
	 */
	private void fireOnStateChanged(int what) {

		Iterator<IMyUI> iter = mUIs.iterator();
		while (iter.hasNext()) {
			IMyUI ui = iter.next();
			if (ui == null) {
				break;
			}
			ui.onStateChanged(what);
		}
	}

	/**
	 * which is the id of the finished task, parsed by onComplete from the listener's string id.
	 */
	private void fireOnDownloadCompleted(int which) {

		Iterator<IMyUI> iter = mUIs.iterator();
		while (iter.hasNext()) {
			IMyUI ui = iter.next();
			if (ui == null) {
				break;
			}
			ui.onStateChanged(MSG_ON_TASK_COMPLETE, which);
		}
	}

	/**
	 * Tasks are restored here, before onCreate, from .savedData/dllist.dat under the local root
	 * dir; lines that fromString returns null for are skipped, and a read error clears both
	 * collections so no partial list survives.
	 */
	public MyDownloadService() {
		Log.v(TAG, "constructor");
		mBinder = new LocalBinder();
		String path = CfgUtil.getLocalRootDir() + "/" + ".savedData";
		mTasksStorageFile = path + "/" + "dllist.dat";
		File dlist = new File(mTasksStorageFile);
		try {
			if (dlist.canRead()) {

				BufferedReader input = new BufferedReader(new FileReader(dlist));
				String line;
				while ((line = input.readLine()) != null) {
					MyFileDownloadTask task = MyFileDownloadTask
							.fromString(line);
					if (task != null) {
						mTasks.add(task);
						maps.put(task.getId(), task);
						task.setDownloadProcessListener(this);
					}
				}
				input.close();
				Log.v(TAG, "Restored " + mTasks.size() + " tasks");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mTasks.clear();
			maps.clear();
		} catch (IOException e) {
			e.printStackTrace();
			mTasks.clear();
			maps.clear();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The counters are still zero after a restore, so any restored task makes mTasks.size()
		// differ from downloading_complete and puts the service in the foreground.
		DLLIMIT = CfgUtil.getDownloadingTaskCountLimit(this);
		tryToBringOrStopFront();
		return mBinder;
	}

	public ArrayList<MyFileDownloadTask> getTasks() {
		return mTasks;
	}

	/**
	 * Linear scan giving the task's position in mTasks, or -1 if no task has that id.
	 */
	public int getTaskIndex(int taskId) {
		for (int p = 0; p < mTasks.size(); p++) {
			MyFileDownloadTask task = mTasks.get(p);
			if (task.getId() == taskId) {
				return p;
			}
		}
		return -1;
	}

	public MyFileDownloadTask findTask(int id) {
		if (maps.containsKey(id)) {
			return maps.get(id);
		} else {
			return null;
		}
	}

	public MyFileDownloadTask addTask(int id, String title, String url,
			String saveto) {

		return addTask(id, title, url, saveto, 0, 0);
	}

	/**
	 * An existing id returns null with no change; otherwise the new task starts as DL_TO_START,
	 * and updateTasksRecord may start it at once if fewer than DLLIMIT tasks are downloading.
	 */
	synchronized public MyFileDownloadTask addTask(int id, String title,
			String url, String saveto, int size, int position) {
		MyFileDownloadTask task = null;
		if (findTask(id) == null) {
			task = new MyFileDownloadTask(id, title, url, saveto, size,
					position, DL_TASK_STATE.DL_TO_START);
			mTasks.add(task);
			maps.put(task.getId(), task);
			task.setDownloadProcessListener(this);
			updateTasksRecord();
			fireOnStateChanged(MSG_ON_TASK_ADDED);
		}
		return task;
	}

	private synchronized void removeTask(MyFileDownloadTask task) {
		if (task != null) {
			task.destory();
			mTasks.remove(task);
			maps.remove(task.getId());
			updateTasksRecord();
			fireOnStateChanged(MSG_ON_TASK_REMOVED);
		}
	}

	/**
	 * Only DL_COMPLETE tasks are dropped, through the iterator to avoid concurrent modification;
	 * unlike the other removals no UI event is fired.
	 */
	public synchronized void removeCompletedTasks() {
		Iterator<MyFileDownloadTask> iter = mTasks.iterator();
		while (iter.hasNext()) {
			MyFileDownloadTask task = iter.next();
			if (task == null) {
				break;
			}
			switch (task.getState()) {
			case DL_COMPLETE:
				task.destory();
				maps.remove(task.getId());
				iter.remove();
			default:
			}
		}
		updateTasksRecord();
	}

	public void removeAllTasks() {
		for (MyFileDownloadTask task : mTasks) {
			task.destory();
		}
		mTasks.clear();
		maps.clear();
		updateTasksRecord();
		fireOnStateChanged(MSG_ON_TASK_REMOVED);
	}

	public void removeTask(int id) {
		removeTask(findTask(id));
	}

	public void startTask(int taskId) {
		startTask(findTask(taskId));
	}

	/**
	 * After toStart, updateTasksRecord may start DL_TO_START tasks if a download slot is free.
	 */
	private void startTask(MyFileDownloadTask task) {
		if (task != null) {
			task.toStart();
			updateTasksRecord();
			fireOnStateChanged(MSG_ON_TASK_START);
		}
	}

	public void startAllTask() {
		for (MyFileDownloadTask task : mTasks) {
			task.toStart();
		}
		updateTasksRecord();
		fireOnStateChanged(MSG_ON_TASK_START);
	}

	public void pauseTask(int taskId) {
		pauseTask(findTask(taskId));
	}

	private void pauseTask(MyFileDownloadTask task) {
		if (task != null) {
			task.pause();
			updateTasksRecord();
			fireOnStateChanged(MSG_ON_TASK_PAUSE);
		}
	}

	public void pauseAllTask() {
		for (MyFileDownloadTask task : mTasks) {
			task.pause();
		}
		updateTasksRecord();
		fireOnStateChanged(MSG_ON_TASK_PAUSE);
	}

	public void destory() {
		stopSelf();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(broadcastReceiver, new IntentFilter(
				TingShuMediaPlayerService.BROADCAST_TO_STOP_ACTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		stopAndSaveAllTasks();
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		Log.v(TAG, "onDestroy");
	}

	/**
	 * With 3 tasks of which 1 is complete, the file is rewritten with 2 lines, each task paused
	 * before its line is written; when every task is complete, including an empty list, the file
	 * is deleted instead.
	 */
	void stopAndSaveAllTasks() {
		try {
			File targetFile = new File(mTasksStorageFile);

			if (mTasks.size() != downloading_complete) {
				targetFile.getParentFile().mkdirs();
				BufferedWriter writer = new BufferedWriter(new FileWriter(
						mTasksStorageFile));
				Iterator<MyFileDownloadTask> iter = mTasks.iterator();
				while (iter.hasNext()) {
					MyFileDownloadTask task = iter.next();
					if (task == null) {
						break;
					}
					// completed tasks are not saved
					if (task.getState() == DL_TASK_STATE.DL_COMPLETE) {
						continue;
					}
					task.pause();
					writer.write(task.toString() + "\n");
				}
				writer.close();
			} else {
				targetFile.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException if the id is not numeric; the daily download
	 * record is updated after the UIs are notified.
	 */
	@Override
	public void onComplete(String id) {
		updateTasksRecord();
		fireOnDownloadCompleted(Integer.parseInt(id));
		CfgUtil.updateDownloadDailyRecord(this);
	}

	@Override
	public void onError(String id) {
		updateTasksRecord();
		fireOnStateChanged(MSG_ON_TASK_ERROR);
	}

	/**
	 * Counters are zeroed and rebuilt on each call; for example with DLLIMIT 5, 2 downloading and
	 * 4 waiting, tryToStartSomeTasks starts the first 3 waiting tasks in list order.
	 */
	void updateTasksRecord() {
		Iterator<MyFileDownloadTask> iter = mTasks.iterator();
		downloading_complete = downloading_count = error_count = pause_count = tostart_count = 0;
		while (iter.hasNext()) {
			MyFileDownloadTask task = iter.next();
			if (task == null) {
				break;
			}
			switch (task.getState()) {
			case DL_TO_START:
				++tostart_count;
				break;
			case DL_DOWNLOADING:
				++downloading_count;
				break;
			case DL_PAUSE:
				++pause_count;
				break;
			case DL_COMPLETE:
				++downloading_complete;
				break;
			case DL_ERROR:
				++error_count;
				break;
			default:
			}
		}
		if (downloading_count < DLLIMIT) {
			tryToStartSomeTasks();
		}
		tryToBringOrStopFront();
	}

	/**
	 * Returns null when the daily limit is reached or no slot is free, otherwise the tasks it
	 * started, possibly none; callers here ignore the result.
	 */
	ArrayList<MyFileDownloadTask> tryToStartSomeTasks() {
		ArrayList<MyFileDownloadTask> rlt = null;

		if (CfgUtil.checkIfReachDailyDownloadLimitAndInform(this, false)) {
			return rlt;
		}

		int count = DLLIMIT - downloading_count;
		if (count < 1) {
			return rlt;
		}

		rlt = new ArrayList<MyFileDownloadTask>();
		Iterator<MyFileDownloadTask> it = mTasks.iterator();
		while (it.hasNext()) {
			MyFileDownloadTask task = it.next();
			if (task == null) {
				break;
			}
			if (count <= 0) {
				break;
			}
			if (task.getState() == DL_TASK_STATE.DL_TO_START) {
				Log.v(TAG, "started one task automatically.");
				task.start();
				rlt.add(task);
				--count;
				++downloading_count;
				--tostart_count;
			}
		}
		return rlt;
	}

	/**
	 * Tapping the notification opens MyDownloadUI, reusing an existing instance through SINGLE_TOP
	 * and CLEAR_TOP, and FLAG_NO_CLEAR stops the user from clearing it.
	 */
	void bringForeground() {
		Notification notification = new Notification(R.drawable.notif_download,
				"听书阁下载任务列表", System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, MyDownloadUI.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		// The first Notification only supplies the icon, ticker text and time passed to the
		// builder.
		notification = new Notification.Builder(this).setSmallIcon(notification.icon)
				.setTicker(notification.tickerText).setWhen(notification.when).setContentTitle("听书阁下载任务列表")
				.setContentText("当前有下载任务，请注意查看").setContentIntent(pendingIntent).build();
		notification.flags |= Notification.FLAG_NO_CLEAR;
		startForeground(MFE_DOWNLOADING_NOTIFICATION, notification);
	}

	/**
	 * The service stays in the foreground while any task is not complete and leaves it, removing
	 * the notification, once every task is complete.
	 */
	void tryToBringOrStopFront() {
		if (mTasks.size() != downloading_complete) {
			if (!isOnFront) {
				bringForeground();
				isOnFront = true;
			}
		} else {
			if (isOnFront) {
				stopForeground(true);
				isOnFront = false;
			}
		}
	}
}
