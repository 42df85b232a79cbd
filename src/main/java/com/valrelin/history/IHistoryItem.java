/*
 * Contract for one history entry: its recorded time, an equality test and its one-line text form.
 */
package com.valrelin.history;

import java.util.Date;

public interface IHistoryItem {
	public Date getItemRecordedTime();
	public boolean equal(IHistoryItem item);
	public String toStringLine();
}
