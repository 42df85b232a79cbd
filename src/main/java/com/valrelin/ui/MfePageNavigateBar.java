/*
 * Provides a bar of previous, page-number and next buttons inflated by newBar. newBar binds the
 * three buttons and the container and routes all their clicks to this view. onClick dispatches
 * each tap to the listener set for that button and ignores taps whose listener is null. setPage
 * stores the page numbers and labels the middle button with the 1-based current page.
 */
package com.valrelin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sybevo.android.greendroid.R;

public class MfePageNavigateBar extends LinearLayout implements View.OnClickListener {
  private Button lastPage;
  private Button pageNum;
  private Button nextPage;
  private LinearLayout lo;
  private int totalPageCount = 0;
  private int curPageNumber = 0;
  private String pageNumText = "No.";
  private OnClickListener lastPageListener;
  private OnClickListener pageNumListener;
  private OnClickListener nextPageListener;
  
  public Button getLastPage() {
    return lastPage;
  }

  public Button getPageNum() {
    return pageNum;
  }

  public Button getNextPage() {
    return nextPage;
  }

  public MfePageNavigateBar(Context context) {
    this(context, null);
  }
  
  public MfePageNavigateBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  /**
   * Only bars built here have the buttons and container bound. setPage on an instance made through
   * the constructors would throw.
   */
  public static MfePageNavigateBar newBar(Context context, ViewGroup parent) {
    MfePageNavigateBar rlt = (MfePageNavigateBar) LayoutInflater.from(context).inflate(R.layout.mfe_pagenavigate_bar, parent, false);
    rlt.lastPage = (Button) rlt.findViewById(R.id.page_navigate_lastpage);
    rlt.pageNum = (Button) rlt.findViewById(R.id.page_navigate_pagenum);
    rlt.nextPage = (Button) rlt.findViewById(R.id.page_navigate_nextpage);
    rlt.lo = (LinearLayout) rlt.findViewById(R.id.page_navigate_lo);
    rlt.lastPage.setOnClickListener(rlt);
    rlt.pageNum.setOnClickListener(rlt);
    rlt.nextPage.setOnClickListener(rlt);
    return rlt;
  }
  
  /**
   * The new text takes effect on the next setPage call; the current label is not redrawn.
   */
  public void setPageNumText(String pnText) {
    this.pageNumText = pnText;
  }
  
  /**
   * curPage is 0-based, so curPage 2 with the default text shows "No.3". Both arrow buttons are
   * made visible whatever the position, including the first or last page.
   */
  public void setPage(int totalPage, int curPage) {
    this.totalPageCount = totalPage;
    this.curPageNumber  = curPage;
    lo.setVisibility(VISIBLE);
    pageNum.setText(pageNumText + (curPageNumber + 1));
    lastPage.setVisibility(VISIBLE);
    nextPage.setVisibility(VISIBLE);
  }

  @Override
  public void onClick(View v) {
    // Buttons are matched by identity against the three bound buttons, so any other view passed in
    // is ignored.
    if (v == lastPage && lastPageListener != null) {
      lastPageListener.onClick(v);
    } else if (v == nextPage && nextPageListener != null) {
      nextPageListener.onClick(v);
    } else if (v == pageNum && pageNumListener != null) {
      pageNumListener.onClick(v);
    }
  }

  public void setLastPageListener(OnClickListener lastPageListener) {
    this.lastPageListener = lastPageListener;
  }

  public void setPageNumListener(OnClickListener pageNumListener) {
    this.pageNumListener = pageNumListener;
  }

  public void setNextPageListener(OnClickListener nextPageListener) {
    this.nextPageListener = nextPageListener;
  }
  
}
