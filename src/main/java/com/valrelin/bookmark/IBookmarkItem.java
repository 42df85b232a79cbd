/*
 * An item kept by the bookmark manager, compared with equal and saved as one text line.
 */
package com.valrelin.bookmark;

public interface IBookmarkItem {
	
	boolean equal(IBookmarkItem otherItem);
	
	String toStringLine();

}
