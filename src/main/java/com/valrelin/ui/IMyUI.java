/*
 * Callback contract for reporting a new integer state, optionally with one or two indexes.
 */
package com.valrelin.ui;

public interface IMyUI {
  public void onStateChanged(int newState);
  public void onStateChanged(int newState, int index);
  public void onStateChanged(int newState, int sub_index, int index);
}
