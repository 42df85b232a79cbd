/*
 * Caches one file row's views and repaints them from two state enums. setPlayingState swaps the
 * row body's background by playback state and puts back the padding the swap resets.
 * setDownloadState sets the state badge's text, color and drawable, shows the download button only
 * for online items, then always resets the body to the not-playing background. Callers must assign
 * body, statebt and downloadbt before calling either setter, and apply the playing state after the
 * download state.
 */
package com.valrelin.tingshu.app.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelin.tingshu.R;
import com.valrelin.tingshu.util.CfgUtil;

public class VoiceFileItemViewHolder {
	public RelativeLayout body;
	public TextView itemText;
	public TextView statebt;
	public ImageView downloadbt;
	private CfgUtil.ITEM_PLAYING_STATE playingState; // item的播放状态: 无、暂停、播放、停止、失败
	private CfgUtil.ITEM_DOWNLOAD_STATE downloadState; // item的下载状态: 在线、下载完成、下载中、暂停、失败、排队
	private Resources res;
	/**
	 * Resources are kept only to resolve the badge text color in setDownloadState.
	 */
	public VoiceFileItemViewHolder(Resources resources){
		res = resources;
	}
	public CfgUtil.ITEM_PLAYING_STATE getPlayingState() {
		return playingState;
	}
	/**
	 * The state is stored before the switch, so it is kept even when no case matches, and a null
	 * state is stored and then throws NullPointerException at the switch.
	 */
	public void setPlayingState(CfgUtil.ITEM_PLAYING_STATE playingState) {
		this.playingState = playingState;
		// 更换背景会重置padding，先保存再恢复
		int pt = body.getPaddingTop();
		int pb = body.getPaddingBottom();
		int pl = body.getPaddingLeft();
		int pr = body.getPaddingRight();
		// Each listed case re-applies the saved padding right after setBackgroundResource; the
		// default case leaves background and padding untouched.
		switch (playingState) {
		case FPAS_NA:
			body.setBackgroundResource(R.drawable.topiclistitembg);
			body.setPadding(pl, pt, pr, pb);
			break;
		case FPAS_FAILED:
			body.setBackgroundResource(R.color.fileItemPlayingFailedBg);
			body.setPadding(pl, pt, pr, pb);
			break;
		case FPAS_PAUSED:
			body.setBackgroundResource(R.color.fileItemPlayingPausedBg);
			body.setPadding(pl, pt, pr, pb);
			break;
		case FPAS_PLAYING:
			body.setBackgroundResource(R.color.fileItemPlayingBg);
			body.setPadding(pl, pt, pr, pb);
			break;
		case FPAS_STOPPED:
			body.setBackgroundResource(R.color.fileItemPlayingStoppedBg);
			body.setPadding(pl, pt, pr, pb);
			break;
		default:
			break;
		}
	}
	public CfgUtil.ITEM_DOWNLOAD_STATE getDownloadState() {
		return downloadState;
	}
	/**
	 * As in setPlayingState, a null state is stored before the switch throws NullPointerException.
	 */
	public void setDownloadState(CfgUtil.ITEM_DOWNLOAD_STATE downloadState) {
		this.downloadState = downloadState;
		switch (downloadState) {
		// Both online states show the same badge, and only these two make the download button
		// visible.
		case IS_ONLINE:	
		case IS_PLAYING_ONLINE:
			statebt.setText("在线\n资源");
			statebt.setTextColor(res.getColor(R.color.genericTextColor));			
			statebt.setBackgroundResource(R.drawable.stateonline);
			downloadbt.setVisibility(View.VISIBLE);
			break;
		case IS_DOWNLOADED:
		case IS_PLAYING_DOWNLOADED:
			statebt.setText("下载\n完成");
			statebt.setTextColor(res.getColor(R.color.genericTextColor));			
			statebt.setBackgroundResource(R.drawable.statedownloaded);
			downloadbt.setVisibility(View.INVISIBLE);
			break;
		case IS_PLAYING_DOWNLOADING:
		case IS_DOWNLOADING:
			statebt.setText("正在\n下载");
			statebt.setTextColor(res.getColor(R.color.genericTextColor));			
			statebt.setBackgroundResource(R.drawable.statedownloading);
			downloadbt.setVisibility(View.INVISIBLE);
			break;
		// Paused and pending reuse the downloading drawable and differ from it only in their text.
		case IS_DOWNLOADPAUSE:
			statebt.setText("下载\n暂停");
			statebt.setTextColor(res.getColor(R.color.genericTextColor));			
			statebt.setBackgroundResource(R.drawable.statedownloading);
			downloadbt.setVisibility(View.INVISIBLE);
			break;
		case IS_DOWNLOADERROR:
			statebt.setText("下载\n出错");
			statebt.setTextColor(res.getColor(R.color.genericTextColor));			
			statebt.setBackgroundResource(R.drawable.statedownloadfailed);
			downloadbt.setVisibility(View.INVISIBLE);
			break;
		case IS_DOWNLOADPENDING:
			statebt.setText("下载\n排队");
			statebt.setTextColor(res.getColor(R.color.genericTextColor));			
			statebt.setBackgroundResource(R.drawable.statedownloading);
			downloadbt.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		// Runs for every state, including unmatched ones, and overwrites any playback background,
		// so setPlayingState must be called afterwards for playback to show.
		body.setBackgroundResource(R.color.fileItemNotPlayingBg);
	}

}
