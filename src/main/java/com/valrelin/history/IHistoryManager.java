/*
 * Operations on a persisted history list: load and save it, add, remove or clear entries, and read
 * them by index, whole or newest first.
 */
package com.valrelin.history;

import java.util.ArrayList;

public interface IHistoryManager {
	public boolean saveHistoryRecords();
	public boolean readHistoryRecords();
	public boolean recordOne(IHistoryItem item);
	public boolean removeOne(IHistoryItem item);
	public void removeAll();
	public IHistoryItem getItem(int index);
	public ArrayList<IHistoryItem> getItemList();
	public IHistoryItem getLatestItem();
}
