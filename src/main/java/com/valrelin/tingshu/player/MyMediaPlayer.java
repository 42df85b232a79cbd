/*
 * Extends MediaPlayer with a two-value flag: ST_PREPARED once start() has succeeded, and ST_IDLE
 * after stop, reset or release. Callers test this flag before they pause, seek or stop.
 */
package com.valrelin.tingshu.player;

import android.media.MediaPlayer;

public class MyMediaPlayer extends MediaPlayer
{
	public enum PLAYER_STATE
	{
		ST_IDLE ,
		ST_PREPARED,
	}
	
	private PLAYER_STATE state_ = PLAYER_STATE.ST_IDLE;

	public PLAYER_STATE getState_()
	{
		return state_;
	}
	
	public void release() {
		super.release();
		state_ = PLAYER_STATE.ST_IDLE;
	}
	public void reset() {
		super.reset();
		state_ = PLAYER_STATE.ST_IDLE;
	}
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		super.setOnBufferingUpdateListener(listener);
	}
	public void setOnCompletionListener(OnCompletionListener listener) {
		super.setOnCompletionListener(listener);
	}
	public void setOnErrorListener(OnErrorListener listener) {
		super.setOnErrorListener(listener);
	}
	public void setOnInfoListener(OnInfoListener listener) {
		super.setOnInfoListener(listener);
	}
	public void setOnPreparedListener(OnPreparedListener listener) {
		super.setOnPreparedListener(listener);
	}
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		super.setOnSeekCompleteListener(listener);
	}
	/**
	 * The flag is set only after super.start() returns, so an IllegalStateException leaves it
	 * unchanged. pause() is not overridden, so a paused player still reports ST_PREPARED.
	 */
	public void start() throws IllegalStateException {
		super.start();
		state_ = PLAYER_STATE.ST_PREPARED;
	}
	public void stop() throws IllegalStateException {
		super.stop();
		state_ = PLAYER_STATE.ST_IDLE;
	}
	
}
