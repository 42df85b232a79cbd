/*
 * Plays a list of audio files as a sticky, bound service built on MyMediaPlayerService, and
 * records a play-history entry whenever playback pauses, stops, switches file or the service is
 * destroyed. Start intents carry numeric media commands, which go through a Handler before
 * reaching the play, pause, next, previous and stop logic. A one-second timer samples position and
 * duration, and onCompletion uses those samples either to resume a file that ended early or to
 * advance to the next one. A screen-off receiver can arm a timer that stops all activities and the
 * service, and a bound MiscService is told when reading starts and stops.
 */
package com.valrelin.tingshu.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;

import com.valrelin.history.HistoryManager;
import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.playhistory.TingShuPlayHistoryItem;
import com.valrelin.tingshu.app.playhistory.TingShuPlayHistoryItemBuilder;
import com.valrelin.tingshu.player.MediaButtonEventReceiver;
import com.valrelin.tingshu.player.MyMediaPlayer;
import com.valrelin.tingshu.player.MyMediaPlayerService;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.ui.IMyUI;
import com.valrelin.util.GenericUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TingShuMediaPlayerService extends	MyMediaPlayerService
{
	private static final String TAG = "TingShuMediaPlayerService";

	/**
	 * Message codes handled by MyHandler; the media-control message carries the command number as
	 * an Integer in obj.
	 */
	private static final int MSG_MEDIA_CONTROL_INVOKE = 0;
	private static final int MSG_TIME_TO_STOP_ALL = 1;

	/**
	 * Intent action broadcast when the sleep timer fires, just before the service stops itself.
	 */
	public static String BROADCAST_TO_STOP_ACTIVITY_ACTION = "com.valrelin.service.stopActivity";

	public HistoryManager getHisMgr()
	{
		return hisMgr;
	}

	/**
	 * Created lazily on the first onBind; stop, pause, playMusic and onDestroy write records
	 * through it.
	 */
	private HistoryManager hisMgr;

	public TingShuMediaPlayerService()
	{
		super();
		//start a timer
		mPlayingMonitorTimer.schedule(new MyPlayingMonitorTask(), 0, 1000);

		mBinder = new TingShuMediaPlayerServiceBinder();
	}

	/**
	 * Starting MiscService as well as binding it keeps it running after an unbind; mService_misc
	 * is set only once onServiceConnected fires, so it stays null until then.
	 */
	private void connectMiscService()
	{
		Intent intent = new Intent(this, MiscService.class);
		startService(intent);
		bindService(intent, mConnection_misc, Context.BIND_AUTO_CREATE);
	}

	public void broadcastToStopAllActivities()
	{
		Intent i = new Intent(BROADCAST_TO_STOP_ACTIVITY_ACTION);
		sendBroadcast(i);
	}

	// music playing list
	private ArrayList<FileEntity> mPlayList;

	private FileEntity curFileEntity;
	private int curPlayingPosition;
	private int curPlayingDuration;
	/**
	 * Index of the file whose playback raised onError, or -1; onPrepared clears it, and
	 * onCompletion does not restart or advance while it is set.
	 */
	private int errorFileIdx = -1;

	// binder
	private TingShuMediaPlayerServiceBinder mBinder;

	@Override
	public IBinder onBind(Intent intent)
	{
		super.onBind(intent);

		// History is kept in .savedData/.history.dat under the local root directory, capped at the
		// configured count.
		if (null == hisMgr)
			hisMgr = new HistoryManager(CfgUtil.getLocalRootDir()
					+ "/"
					+ ".savedData"
					+ "/"
					+ ".history.dat", new TingShuPlayHistoryItemBuilder(),
					CfgUtil.getHistoryCountLimit(this));

		// Register the media button receiver so that it can intercept user
		// media control command
		if (!mediaButtonEventReceiverRegistered)
		{
			// The flag stops repeated binds from registering twice; onDestroy undoes both
			// registrations only when it is set.
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.registerMediaButtonEventReceiver(new ComponentName(
					getPackageName(), MediaButtonEventReceiver.class.getName()));

			// also listen for audio becoming noisy
			registerReceiver(mediaControlListener, new IntentFilter(
					AudioManager.ACTION_AUDIO_BECOMING_NOISY));

			mediaButtonEventReceiverRegistered = true;
		}

		if (mService_misc == null)
			connectMiscService();

		return mBinder;
	}

	private boolean mediaButtonEventReceiverRegistered = false;
	private MediaButtonEventReceiver mediaControlListener = new MediaButtonEventReceiver();

	/**
	 * Commands: 0 toggles play/pause, 2 is next, 3 is previous, 4 stops and tells MiscService, 5
	 * pauses only; 1 and any other value are ignored. Next and previous stay within the playlist
	 * bounds, so next on the last file does nothing.
	 */
	void instanceInvokeForMediaControl(int cmd)
	{
		switch (cmd)
		{
		case 0:// toggle play/pause
			// Resume happens only from the prepared state, so a toggle before a file is ready has
			// no effect.
			if (isPlaying())
				pause();
			else if (MyMediaPlayer.PLAYER_STATE.ST_PREPARED == getState() && !isPlaying())
				resume();
			break;
		case 2:// next
			if (null != mPlayList && null != curFileEntity
					&& curFileEntity.fileIndex < mPlayList.size() - 1)
			{
				playMusic(mPlayList, curFileEntity.fileIndex + 1, 0, null);
			}
			break;
		case 3:// previous
			if (null != mPlayList && null != curFileEntity
					&& curFileEntity.fileIndex > 0)
			{
				playMusic(mPlayList, curFileEntity.fileIndex - 1, 0, null);
			}
			break;
		case 4:// stop
			stop();
			if (null != mService_misc)
				mService_misc.submitUserStopReading();
			break;
		case 5:// pause
			if (isPlaying())
				pause();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the mediaControl int extra, defaulting to -1; a null intent or a negative value does
	 * nothing. The command is posted to myMessageHandler so it runs on the handler's thread rather
	 * than the caller's.
	 */
	void instanceInvokeForMediaControl(Intent intent)
	{
		if (null != intent)
		{
			int idx = intent.getIntExtra("mediaControl", -1);
			if (idx >= 0)
				myMessageHandler.sendMessage(myMessageHandler.obtainMessage(
						MSG_MEDIA_CONTROL_INVOKE, idx));
		}
	}

	/**
	 * Built as a field during construction with no Looper argument, so it handles messages on the
	 * thread that constructed the service.
	 */
	private class MyHandler extends Handler
	{
		public MyHandler()
		{
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_MEDIA_CONTROL_INVOKE:
				instanceInvokeForMediaControl(((Integer) msg.obj).intValue());
				break;
			case MSG_TIME_TO_STOP_ALL:// time to stop reading
			{
				// Once the sleep timer fires, every activity is told to stop before the service
				// ends itself.
				if (null != mAutoStopTimer)
				{
					mAutoStopTimer.cancel();
					mAutoStopTimer = null;
				}
				broadcastToStopAllActivities();
				// stop the service
				stopSelf();
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		instanceInvokeForMediaControl(intent);

		// START_STICKY lets the system restart the service with a null intent, which the overload
		// above ignores.
		return START_STICKY;
	}

	class MyPlayingMonitorTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the Timer's own thread. Samples are taken only while actually playing, so
			// after a pause they keep the last playing values, which stop, pause and onCompletion
			// then use.
			if (getState() == MyMediaPlayer.PLAYER_STATE.ST_PREPARED && isPlaying())
			{
				curPlayingPosition = TingShuMediaPlayerService.this
						.getCurrentPosition();
				curPlayingDuration = TingShuMediaPlayerService.this
						.getDuration();
			}
		}
	}

	public FileEntity getCurPlayingFileEntity()
	{
		return curFileEntity;
	}

	@Override
	public void stop()
	{
		// record history
		if (null != curFileEntity)
			hisMgr.recordOne(new TingShuPlayHistoryItem(curFileEntity,
					curPlayingPosition, curPlayingFileDuration, new Date()));

		super.stop();
	}

	@Override
	public void pause()
	{
		// record history
		if (null != curFileEntity)
			hisMgr.recordOne(new TingShuPlayHistoryItem(curFileEntity,
					curPlayingPosition, curPlayingFileDuration, new Date()));

		super.pause();
	}

	public void playMusic(ArrayList<FileEntity> fileList, int startIndex,
			int startPosition, IMyUI playerUI)
	{
		// Because this compares references, only a new list object notifies MiscService; next,
		// previous and auto-advance pass the same list and do not. The titles come from the first
		// file's grandparent and parent nodes.
		if (fileList != mPlayList && null != mService_misc)
			mService_misc.submitUserStartReading(fileList.get(0).father.father.nodeTitle, fileList.get(0).father.nodeTitle);

		mPlayList = fileList;
		// startIndex must be a valid position in fileList; next and previous pass fileIndex plus
		// or minus one as that position.
		playMusic(fileList.get(startIndex), startPosition, playerUI);
	}

	private void playMusic(FileEntity fileEntity, int startPosition,
			IMyUI playerUI)
	{
		// The old file is saved to history before the current-file fields are overwritten and
		// reset to 0.
		if (null != curFileEntity)
		{
			// save the original file playing record
			hisMgr.recordOne(new TingShuPlayHistoryItem(curFileEntity,
					curPlayingPosition, curPlayingFileDuration, new Date()));

			// if the original file is being playing, change its status
			curFileEntity.isPlaying = false;
		}

		// set the new file to be on-playing status
		curFileEntity = fileEntity;
		curFileEntity.isPlaying = true;
		curPlayingPosition = 0;
		curPlayingDuration = 0;

		// try to find local voice file
		String localVoiceFile = CfgUtil.voiceFileExists(this, fileEntity);

		String voiceFilePath = null;
		if (null != localVoiceFile)
		{
			voiceFilePath = GenericUtil.makeUrl(localVoiceFile,
					GenericUtil.PROTOCAL_ENUM.PT_FILE);
		}
		else
		{
			voiceFilePath = GenericUtil.makeUrl(fileEntity.fileLocation,
					GenericUtil.PROTOCAL_ENUM.PT_HTTP);
		}

		if (!fileEntity.available)
		{
			// Skipping goes through onCompletion with position and duration just reset to 0, so
			// the resume check fails and the next file starts; a run of unavailable files is
			// walked forward the same way.
			onCompletion(myMediaPlayer); // skip this file if unavailable
		}
		else
		{
			String fileName = fileEntity.nodeTitle;
			playMusic(fileEntity.fileIndex, fileName, voiceFilePath, startPosition,
					playerUI);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		super.onPrepared(mp);

		// A successful prepare clears the error mark so completion may auto-advance again.
		errorFileIdx = -1;
	}

	// auto continue play
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		super.onCompletion(mp);

		if (null != mPlayList && null != curFileEntity)
		{
			// Example: a duration of 600000 ms with a last sample of 300000 ms leaves 300000 ms
			// unplayed, which is above 5000, so the same file restarts at 300000. A sample at
			// 597000 leaves 3000, so the next file starts instead. After an error neither branch
			// runs.
			if (-1 == errorFileIdx
					&& curPlayingDuration - curPlayingPosition > 5000)
				playMusic(mPlayList, curFileEntity.fileIndex,
						curPlayingPosition, null);
			else if (-1 == errorFileIdx
					&& curFileEntity.fileIndex < mPlayList.size() - 1)
				playMusic(mPlayList, curFileEntity.fileIndex + 1, 0, null);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// The failing index is stored before the superclass handles the error, so a completion
		// callback that follows neither restarts nor skips.
		errorFileIdx = curFileEntity.fileIndex;
		boolean rlt = super.onError(mp, what, extra);

		// play warning sounds
		if (-1 != errorFileIdx)
		{
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(TingShuMediaPlayerService.this);
			// The warning sound plays unless the user turned the preference off; its default is
			// true.
			if (sharedPref.getBoolean(getResources().getString(
					R.string.pref_key_playsound_playfailed), true))
			{
				GenericUtil.playShortVoice(this, R.raw.playingfailedring, false);
			}
		}
		return rlt;
	}

	public class TingShuMediaPlayerServiceBinder extends Binder
	{
		public TingShuMediaPlayerService getService()
		{
			return TingShuMediaPlayerService.this;
		}
	}

	private Timer mPlayingMonitorTimer = new Timer();

	MyHandler myMessageHandler = new MyHandler();

	/**
	 * Armed on screen off; cancelled on screen on, when it fires, or in onDestroy.
	 */
	Timer mAutoStopTimer;

	private BroadcastReceiver screenOnOffBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			{
				// A value of -1 turns the sleep timer off. Otherwise the value is in seconds, so
				// 1800 schedules the stop after 1800000 ms.
				int sec = CfgUtil.getTimeToSleepTime(TingShuMediaPlayerService.this);
				if (-1 != sec)
				{
					mAutoStopTimer = new Timer();
					mAutoStopTimer.schedule(new TimerTask()
					{
						@Override
						public void run()
						{
							// Sent through the handler so the broadcast and stopSelf run on the
							// handler's thread, not the Timer thread.
							myMessageHandler.sendMessage(myMessageHandler
									.obtainMessage(MSG_TIME_TO_STOP_ALL));
						}
					}, sec * 1000);
				}
			}
			else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			{
				if (null != mAutoStopTimer)
				{
					mAutoStopTimer.cancel();
					mAutoStopTimer = null;
				}
			}
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenOnOffBroadcastReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		// History is recorded and saved before the timers and receivers are torn down.
		unregisterReceiver(screenOnOffBroadcastReceiver);

		// record history
		if (null != hisMgr)
		{
			if (null != curFileEntity)
				hisMgr.recordOne(new TingShuPlayHistoryItem(curFileEntity,
						curPlayingPosition, curPlayingFileDuration, new Date()));

			hisMgr.saveHistoryRecords();
		}

		mPlayingMonitorTimer.cancel();
		if (null != mAutoStopTimer)
		{
			mAutoStopTimer.cancel();
			mAutoStopTimer = null;
		}

		if (mediaButtonEventReceiverRegistered)
		{
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.unregisterMediaButtonEventReceiver(new ComponentName(
					getPackageName(), MediaButtonEventReceiver.class.getName()));

			unregisterReceiver(mediaControlListener);

			mediaButtonEventReceiverRegistered = false;
		}

		if (null != mService_misc)
		{
			// Unbind first, then destroy the MiscService instance and drop the reference.
			unbindService(mConnection_misc);
			mService_misc.destroy();
			mService_misc = null;
		}

		super.onDestroy();
	}

	/**
	 * Null until onServiceConnected, after an unexpected disconnect, and after onDestroy; every
	 * use here checks it first.
	 */
	MiscService mService_misc = null;

	private ServiceConnection mConnection_misc = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder)
		{
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.
			mService_misc = ((MiscService.MyMiscServiceBinder) binder)
					.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			// This is called when the connection with the service has
			// been unexpectedly disconnected.
			mService_misc = null;
		}
	};
}
