/*
 * Parses one saved history line back into a TingShuPlayHistoryItem, reversing its toStringLine.
 */
package com.valrelin.tingshu.app.playhistory;

import com.valrelin.history.IHistoryItem;
import com.valrelin.history.IHistoryItemBuilder;
import com.valrelin.util.GenericUtil;

public class TingShuPlayHistoryItemBuilder implements IHistoryItemBuilder {
    @Override
    public IHistoryItem buildHistoryItemFromStr(String strLine) {
        String[] strs = strLine.split(TingShuPlayHistoryItem.savedStringSeparatorexp);
        // A seven-field line has no page index, which then defaults to 0; eight fields is the full
        // form. Any other count yields null, and non-numeric number fields make Integer.parseInt
        // throw.
        if (strs == null || (strs.length != 7 && strs.length != 8)) {
            return null;
        }
        return new TingShuPlayHistoryItem(
                strs[0],
                strs[1],
                strs[2],
                Integer.parseInt(strs[3]),
                Integer.parseInt(strs[4]),
                Integer.parseInt(strs[5]),
                GenericUtil.parseDate(strs[6]),
                strs.length != 7 ? Integer.parseInt(strs[7]) : 0);
    }
}
