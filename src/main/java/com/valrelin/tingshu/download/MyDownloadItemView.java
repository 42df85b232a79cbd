/*
 * Builds one download row by inflating a layout into this LinearLayout and exposing its buttons,
 * texts and progress bar as public fields. The constructor wires the remove and pause buttons to
 * one caller-supplied click listener and tags both with the same object; setViewTag can later swap
 * that tag when the row is rebound. The state methods each rewrite the state label, its color and
 * the pause button's text, and switch whether the pause button can be pressed.
 */
package com.valrelin.tingshu.download;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrelin.tingshu.R;

public class MyDownloadItemView extends LinearLayout {
	// 删除按钮
	public Button buttonRemove;
	// 重新开始或者暂停按钮
	public Button buttonPause;
	// 进度文字
	public TextView progressText;
	// 进度条
	public ProgressBar progressBar;
	// 项标题
	public TextView itemTitle;
	// 百分比文字
	public TextView percentText;
	// 状态文字
	public TextView stateText;

	private Context mContext = null;// 上下文对象
	/**
	 * Copied onto both buttons so the shared listener reads the same item from whichever button
	 * fires.
	 */
	private Object mTagObject;
	private OnClickListener mButtonClickListener;

	public MyDownloadItemView(Context context, OnClickListener clickListener,
			Object tagObject) {
		super(context);
		mContext = context;
		mButtonClickListener = clickListener;
		mTagObject = tagObject;
		addContainedChilds();
	}

	private void addContainedChilds() {

		/* 从XML中加载下载项界面 */
		LayoutInflater vi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout's root layout parameters are not applied; the
		// inflated view is then added as a child of this view.
		View itemView = vi.inflate(R.layout.downloaditemview, null);
		addView(itemView);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundColor(Color.TRANSPARENT);

		buttonRemove = (Button) itemView
				.findViewById(R.id.buttonremove);
		buttonPause = (Button) itemView
				.findViewById(R.id.buttonpause);

		progressText = (TextView) itemView
				.findViewById(R.id.progresstext);

		progressBar = (ProgressBar) itemView
				.findViewById(R.id.progressbar);

		itemTitle = (TextView) itemView
				.findViewById(R.id.itemtitle);

		percentText = (TextView) itemView
				.findViewById(R.id.percenttext);
		stateText = (TextView) itemView.findViewById(R.id.statetext);
		
		// One listener serves both buttons and both carry the same tag, so the tag alone cannot
		// tell them apart; the view id can.
		buttonRemove.setOnClickListener(mButtonClickListener);
		buttonPause.setOnClickListener(mButtonClickListener);
		buttonRemove.setTag(mTagObject);
		buttonPause.setTag(mTagObject);

	}

	
	/**
	 * Points both buttons at a new item without inflating the layout again.
	 */
	public void setViewTag(Object tagObject){
		mTagObject = tagObject;
		buttonRemove.setTag(mTagObject);
		buttonPause.setTag(mTagObject);
		
	}
	
	/**
	 * Sets clickable as well as enabled, so the two flags always change together.
	 */
	private void setPauseEnabled(boolean enabled){
		buttonPause.setClickable(enabled);
		buttonPause.setEnabled(enabled);
	}
	
	//设置下载完成状态
	public void setCompleteState(){
		stateText.setText("状态:完成");
		stateText.setTextColor(Color.GREEN);
		buttonPause.setText("完成");
		// Completion disables the pause button; every other state enables it again, for a row
		// reused after completion.
		setPauseEnabled(false);
		buttonRemove.setText("清除");
	}
	
	
	//设置下载出错状态
	public void setErrorState(){
		setPauseEnabled(true);
		stateText.setText("状态:失败");
		stateText.setTextColor(Color.RED);
		buttonPause.setText("重试");
	}
	
	//设置下载正在下载状态
	public void setDownloadingState(){
		setPauseEnabled(true);
		stateText.setText("状态:下载");
		stateText.setTextColor(Color.BLUE);
		buttonPause.setText("暂停");
	}
	
	public void setPauseState(){
		setPauseEnabled(true);
		stateText.setText("状态:暂停");
		stateText.setTextColor(Color.CYAN);
		buttonPause.setText("继续");
	}
	
	/**
	 * Queued state; 0xffdddddd is an opaque light grey label color.
	 */
	public void setNotStartState(){
		setPauseEnabled(true);
		stateText.setText("状态:排队");
		stateText.setTextColor(0xffdddddd);
		buttonPause.setText("开始");
	}

}
