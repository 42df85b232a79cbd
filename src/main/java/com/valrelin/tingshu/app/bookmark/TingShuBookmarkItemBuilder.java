/*
 * Rebuilds a bookmark from a line made by TingShuBookmarkItem.toStringLine, splitting on the
 * regex-escaped "||". Four fields give sub-page index 0, five fields set it, and any other count
 * returns null.
 */
package com.valrelin.tingshu.app.bookmark;

import com.valrelin.bookmark.IBookmarkItem;
import com.valrelin.bookmark.IBookmarkItemBuilder;

public class TingShuBookmarkItemBuilder implements IBookmarkItemBuilder {
	@Override
	public IBookmarkItem buildBookmarkItemFromStr(String strLine) {
		String[] strs = strLine.split(TingShuBookmarkItem.savedStringSeparatorexp);
		if(strs == null || (strs.length != 4 && strs.length != 5))
			return null;
		else
			return new TingShuBookmarkItem(strs[0], strs[1], strs[2], Integer.parseInt(strs[3]), 
										(strs.length != 4 ? Integer.parseInt(strs[4]) : 0));
	}
}
