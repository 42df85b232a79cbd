/*
 * Turns one stored text line back into a bookmark item when the manager reads its file.
 */
package com.valrelin.bookmark;

public interface IBookmarkItemBuilder {
	
	IBookmarkItem buildBookmarkItemFromStr(String line);
}
