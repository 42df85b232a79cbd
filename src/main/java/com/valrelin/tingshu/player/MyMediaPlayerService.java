/*
 * Bound service that owns one MyMediaPlayer, plays one file or URL at a time and reports progress
 * to registered IMyUI callbacks. playMusic resets the player and calls prepareAsync. onPrepared
 * then either starts playback or seeks first, in which case onSeekComplete does the start. pause,
 * resume, stop and seek act only while the player's flag is ST_PREPARED; these changes update
 * curPlayingFileState, refresh the foreground notification through bringForeground and send a
 * MSG_ON_* code to the UIs. A phone-state listener, registered on first bind and removed in
 * onDestroy, pauses playback during a call and resumes it afterwards.
 */
package com.valrelin.tingshu.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valrelin.tingshu.R;
import com.valrelin.tingshu.app.FileActivity;
import com.valrelin.tingshu.player.MyMediaPlayer.PLAYER_STATE;
import com.valrelin.tingshu.util.CfgUtil;
import com.valrelin.tingshu.util.CfgUtil.ITEM_PLAYING_STATE;
import com.valrelin.ui.IMyUI;
import com.valrelin.util.GenericUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MyMediaPlayerService extends Service implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
	
	/**
	 * Position in milliseconds to seek to once the next prepare finishes. Zero means start from
	 * the beginning, and onPrepared clears it after one use.
	 */
	private int mPlayStartPosition = 0;
	private static final String TAG = "MyMediaPlayerService"; 
	/**
	 * Registered callbacks, notified in registration order. Notification loops stop at the first
	 * null entry.
	 */
	protected ArrayList<IMyUI> mUIs = new ArrayList<IMyUI>();
	
	//当前播放文件信息相关属性
	protected String curPlayingFilePath;
	protected int curPlayingFileId = 0;
	protected String curPlayingFileTitle; 
	protected int curPlayingFileDuration; 
	protected ITEM_PLAYING_STATE curPlayingFileState = ITEM_PLAYING_STATE.FPAS_NA;
	
	
	//用于callback客户端
	public static final int MSG_ON_PREPARED = 100;
	public static final int MSG_ON_COMPLETION = 101;
	public static final int MSG_ON_SEEK_COMPLETION = 102;
	public static final int MSG_ON_BUFFERING_START = 103;
	public static final int MSG_ON_BUFFERING_END = 104;
	public static final int MSG_ON_BUFFERING_UPDATE = 105;
	public static final int MSG_ON_ERROR = 106;
	public static final int MSG_ON_STOPPED = 107;
	public static final int MSG_ON_PAUSED = 108;
	public static final int MSG_ON_RESUMED = 109;
	
	/**
	 * Set only when a call paused playback, so that when the call ends the listener resumes only
	 * playback it paused itself.
	 */
	private boolean phonecallBusy = false;
	private boolean phoneStateListenerRegistered = false;
	
	private static final int MEDIA_PLAYING_NOTIFICATION = 10001;
	
	/**
	 * Ringing and off-hook both pause a player that is prepared and playing. On idle, playback
	 * resumes only if this listener paused it and the player is still prepared and not playing.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
	    @Override
	    public void onCallStateChanged(int state, String incomingNumber)   
	    {	    	
	    	switch(state)
	    	{
	    	case TelephonyManager.CALL_STATE_RINGING:
	    	case TelephonyManager.CALL_STATE_OFFHOOK:
	    	{
	    		if ((myMediaPlayer != null) && (PLAYER_STATE.ST_PREPARED == myMediaPlayer.getState_()) && myMediaPlayer.isPlaying()) 
	    		{
	    			phonecallBusy = true;
					pause();
	    		}
	    	}break;
	    	case TelephonyManager.CALL_STATE_IDLE:
	    	{
	    		if (phonecallBusy)
	    		{
	    			if ((myMediaPlayer != null) && (PLAYER_STATE.ST_PREPARED == myMediaPlayer.getState_()) && !myMediaPlayer.isPlaying()) { 
	    				resume();
	    			}
	    			phonecallBusy = false;
	    		}
	    	}break;
	    	}
	    	super.onCallStateChanged(state, incomingNumber);
	    }
	};
	
	
	private MyMediaPlayerServiceBinder mBinder = new MyMediaPlayerServiceBinder();
	protected MyMediaPlayer myMediaPlayer = new MyMediaPlayer();
	
	public class MyMediaPlayerServiceBinder extends Binder {
		public MyMediaPlayerService getService() {
			return MyMediaPlayerService.this;
		}
	}
	
	/**
	 * Listeners are attached here once, so every player callback reaches this service from the
	 * first playMusic onward. The field is not reassigned in this class.
	 */
	public MyMediaPlayerService() {
		super();
		myMediaPlayer.setOnPreparedListener(this);
		myMediaPlayer.setOnBufferingUpdateListener(this);
		myMediaPlayer.setOnErrorListener(this);
		myMediaPlayer.setOnInfoListener(this);
		myMediaPlayer.setOnCompletionListener(this);
		myMediaPlayer.setOnSeekCompleteListener(this);
		Log.v(TAG,"MyMediaPlayerService");
	}
	
	public boolean isLooping() 
	{
		boolean looping = false;
		if (myMediaPlayer != null) 
		{
			try {
				looping = myMediaPlayer.isLooping();
			}
			catch (Exception e) {
			}
		}
		return looping;
	}
	
	public boolean setLooping(boolean looping) 
	{
		// Returns true only if setLooping ran without throwing. isLooping above likewise swallows
		// exceptions and falls back to false.
		boolean success = false;
		if (myMediaPlayer != null) 
		{
			try {
				myMediaPlayer.setLooping(looping);
				success = true;
			}
			catch (Exception e) {
			}
		}
		return success;
	}
	
	
	public String getCurPlayingFilePath() {
		return curPlayingFilePath;
	}
	
	@Override
	public void onDestroy() {
		if (myMediaPlayer != null) 
		{
			// After release the field still references the player, which is now flagged ST_IDLE.
			myMediaPlayer.release();
		}
		if (phoneStateListenerRegistered) 
		{
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null)
				telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	    Log.v(TAG,"onDestroy");
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		Log.v(TAG,"onBind");
		// Registers only on the first bind. The flag prevents a second listen call on later binds
		// and tells onDestroy whether to unregister.
		if (!phoneStateListenerRegistered) {
			TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
				phoneStateListenerRegistered = true;
			}
		}
		return mBinder;
	}
	
	
	public String getCurPlayingFileTitle() {
		return curPlayingFileTitle;
	}
	
	public int getCurPlayingFileId() {
		return curPlayingFileId;
	}

	public CfgUtil.ITEM_PLAYING_STATE getCurPlayingFileState() {
		return curPlayingFileState;
	}

	/**
	 * Returns true only when the UI is newly appended. A null argument or a UI already in the list
	 * returns false.
	 */
	public boolean addUI(IMyUI playerUI) {
		boolean found = false;
		if (playerUI != null) 
		{
			for (IMyUI ui :mUIs) 
			{
				if (ui == null) break;
				if (ui == playerUI) 
				{
					// already registered: nothing added
					return found;
				}
			}
			if (!found) 
			{
				mUIs.add(playerUI);
				return true;
			}
		}
		return found;
	}
	
	public boolean removeUI(IMyUI playerUI) {
		return mUIs.remove(playerUI);
	}
	

	public void playMusic(int playId,String playTitle,String path,int startPosition,IMyUI playerUI) {
		try {
			addUI(playerUI);
			// Reset returns the flag to ST_IDLE, so pause, stop and seek are ignored until the new
			// file actually starts.
			myMediaPlayer.reset();
			String playPath=path;
			// Non-file paths are URL-encoded as UTF-8 before use, while curPlayingFilePath keeps
			// the unencoded form.
			if (GenericUtil.PROTOCAL_ENUM.PT_FILE != GenericUtil.fetchProtocol(path)) 
			{
				playPath = GenericUtil.encodeURL(playPath, "UTF-8");
			}
			curPlayingFileTitle = playTitle;
			curPlayingFileId = playId;
			curPlayingFilePath = path;
			mPlayStartPosition = startPosition;
			// A network path with no connection is reported by calling onError directly, without
			// touching the player. This marks the file FPAS_FAILED.
			if ((GenericUtil.PROTOCAL_ENUM.PT_FILE != GenericUtil.fetchProtocol(path) ) && !GenericUtil.checkNet(this)) 
			{
				onError(myMediaPlayer,0,0);
			}
			else 
			{
				if (GenericUtil.PROTOCAL_ENUM.PT_FILE == GenericUtil.fetchProtocol(path) ) 
				{
					playPath = playPath.replace("file://", "");
				}
				myMediaPlayer.setDisplay(null);
				myMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				myMediaPlayer.setDataSource(playPath);
				// Preparation runs asynchronously, and playback continues in onPrepared or
				// onError.
				myMediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, String.valueOf(e.getLocalizedMessage()));
		}
	}
	
	public PLAYER_STATE getPlayerState()
	{
		return myMediaPlayer != null ? myMediaPlayer.getState_() : PLAYER_STATE.ST_IDLE;
	}
	
	/**
	 * Both overloads deliver to UIs in list order and stop at the first null entry.
	 */
	private void fireOnStateChanged(int what) 
	{
		for (IMyUI ui :mUIs) 
		{
			if (ui == null) break;
			ui.onStateChanged(what);
		}
	}
	
	private void fireOnStateChanged(int what,int value) 
	{
		Iterator<IMyUI> iter = mUIs.iterator();
		Log.v(TAG,"fireOnStateChanged");
		while (iter.hasNext()) 
		{
			IMyUI ui = iter.next();
			if (ui == null) break;
			Log.v(TAG,"fireOnStateChanged to one UI");
			ui.onStateChanged(what,value);
		}
	}
	
	
	public void stop() 
	{
		// Uses reset rather than MediaPlayer.stop, so the player drops to ST_IDLE and needs a full
		// playMusic to play again.
		if (PLAYER_STATE.ST_PREPARED == myMediaPlayer.getState_()) 
		{
			myMediaPlayer.reset();
			curPlayingFileState = CfgUtil.ITEM_PLAYING_STATE.FPAS_STOPPED;
			bringForeground();
			fireOnStateChanged(MSG_ON_STOPPED, getCurPlayingFileId());
		}
	}
	
	
	
	public void destroy() 
	{
		stopSelf();
	}

	public void pause() 
	{
		if (PLAYER_STATE.ST_PREPARED == myMediaPlayer.getState_()) 
		{
			myMediaPlayer.pause();
			curPlayingFileState = CfgUtil.ITEM_PLAYING_STATE.FPAS_PAUSED;
			bringForeground();
			Log.v(TAG,"pause");
			fireOnStateChanged(MSG_ON_PAUSED, getCurPlayingFileId());
		}
	}
	
	public void resume() 
	{
		// If the player is not prepared, for example after stop or a failed start, the current
		// file is replayed from position 0 with no UI added.
		if (PLAYER_STATE.ST_PREPARED == myMediaPlayer.getState_()) 
		{
			myMediaPlayer.start();
			curPlayingFileState = CfgUtil.ITEM_PLAYING_STATE.FPAS_PLAYING;
			bringForeground();
			fireOnStateChanged(MSG_ON_RESUMED, getCurPlayingFileId());
		}
		else 
		{
			playMusic(curPlayingFileId,curPlayingFileTitle,curPlayingFilePath,0,null);
		}
	}
	
	
	public void seek(int msec) 
	{
		// Playback restarts when the seek finishes, because onSeekComplete calls start even if the
		// player was paused.
		if (PLAYER_STATE.ST_PREPARED == myMediaPlayer.getState_()) 
		{
			myMediaPlayer.seekTo(msec);
		}
	}
	
	/**
	 * Refreshes the ongoing notification under a fixed id, so repeated calls replace a single
	 * notification. Icon and title follow curPlayingFileState; any state other than paused, failed
	 * or stopped is shown as playing.
	 */
	void bringForeground() {
		int notif_drawableId;
		String notif;
		
		if (curPlayingFileState == ITEM_PLAYING_STATE.FPAS_PAUSED) {
			notif_drawableId = R.drawable.notif_paused;
			notif = "听书阁当前播放(暂停)";
		} else if (curPlayingFileState == ITEM_PLAYING_STATE.FPAS_FAILED) {
			notif_drawableId = R.drawable.notif_playing_failed;
			notif = "听书阁当前播放(失败)";
		} else if (curPlayingFileState == ITEM_PLAYING_STATE.FPAS_STOPPED) {
			notif_drawableId = R.drawable.notif_stoped;
			notif = "听书阁当前播放(停止)";
		} else {
			notif_drawableId = R.drawable.notif_playing;
			notif = "听书阁当前播放...";
		}
		
		// This Notification only carries the icon, ticker text and timestamp into the builder
		// below.
		Notification myNotification = new Notification(notif_drawableId, notif + curPlayingFileTitle, System.currentTimeMillis());
		
		Intent notificationIntent = new Intent(this, FileActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		myNotification = new Notification.Builder(this).setSmallIcon(myNotification.icon)
				.setTicker(myNotification.tickerText).setWhen(myNotification.when).setContentTitle(notif)
				.setContentText(curPlayingFileTitle).setContentIntent(contentIntent).build();
		
		// FLAG_NO_CLEAR keeps the notification from being removed when the user clears all
		// notifications.
		myNotification.flags |= Notification.FLAG_NO_CLEAR;

		startForeground(MEDIA_PLAYING_NOTIFICATION, myNotification);
	}
	
	
	
	///////////外部获取状态接口////////////////
	public boolean isPlaying() {
		// The flag is checked first, so MediaPlayer.isPlaying is only asked of a player that has
		// started.
		return PLAYER_STATE.ST_PREPARED == myMediaPlayer.getState_() && myMediaPlayer.isPlaying();
	}
	
	
	/////////////////Media Player 回调//////////////////////////
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Both branches call stop, which resets the player and sends MSG_ON_STOPPED.
		// MSG_ON_COMPLETION follows only when UIs are registered.
		if (mUIs.size() == 0) {
			stop();
		}
		else {
			stop();
			fireOnStateChanged(MSG_ON_COMPLETION);
		}
		
	}
	
	/**
	 * Returning false lets MediaPlayer go on to call onCompletion for errors it raises itself. The
	 * direct call from playMusic has no such follow-up.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		curPlayingFileState = ITEM_PLAYING_STATE.FPAS_FAILED;
		bringForeground();
		fireOnStateChanged(MSG_ON_ERROR,getCurPlayingFileId());
		Log.d(TAG, "onError what:" + what + " extra:" + extra);
		return false;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "onInfo what:" + what + " extra:" + extra);
		// Only buffering start and end are forwarded to the UIs; other info codes are only logged.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) 
		{
			fireOnStateChanged(MSG_ON_BUFFERING_START);
		}
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) 
		{
			fireOnStateChanged(MSG_ON_BUFFERING_END);
		}
		else {
			Log.d(TAG, "what:" + what + " extra:" + extra);
		}
		return false;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		fireOnStateChanged(MSG_ON_BUFFERING_UPDATE,percent);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		curPlayingFileDuration = myMediaPlayer.getDuration();
		// Example: a start position of 30000 seeks to 30 s and leaves starting to onSeekComplete.
		// A start position of 0 starts playback at once.
		if (mPlayStartPosition != 0) 
		{
			myMediaPlayer.seekTo(mPlayStartPosition);
			mPlayStartPosition = 0; //start play system did not comsume this value. It will be only one time operation.
		}else {
			myMediaPlayer.start();
			curPlayingFileState = ITEM_PLAYING_STATE.FPAS_PLAYING;
			if (mUIs.size() != 0) 
			{
				fireOnStateChanged(MSG_ON_PREPARED);
			}
			// A call that began during preparation pauses playback immediately after it starts.
			if (phonecallBusy) 
			{
				pause();
			}			
		}
		bringForeground();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// A finished seek is reported as both prepared and seek-complete. It always restarts
		// playback, even after a seek made while paused.
		curPlayingFileState = ITEM_PLAYING_STATE.FPAS_PLAYING;
		
		if (mUIs.size() != 0) 
		{
			fireOnStateChanged(MSG_ON_PREPARED);
			fireOnStateChanged(MSG_ON_SEEK_COMPLETION);
		}
		myMediaPlayer.start();
		if (phonecallBusy) 
		{
			pause();
		}
		
		bringForeground();
	}
	/**
	 * These getters call the player directly, without the ST_PREPARED check used elsewhere.
	 */
	public int getCurrentPosition() {
		return myMediaPlayer.getCurrentPosition();
	}
	
	public int getDuration() {
		return myMediaPlayer.getDuration();
	}	

	public PLAYER_STATE getState() {
		return myMediaPlayer.getState_();
	}






	
}
