/*
 * Turns one stored text line back into a history item for the manager.
 */
package com.valrelin.history;

public interface IHistoryItemBuilder {
	public IHistoryItem buildHistoryItemFromStr(String pItemGenerateStr);
}
