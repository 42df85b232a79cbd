/*
 * A category node that adds a page count and a page config path, and round-trips through a
 * six-field string joined by the shared separator.
 */
package com.valrelin.tingshu.app.node;

import java.io.Serializable;

public class CategoryEntity extends BaseEntity implements Serializable {
    private static final String TAG = "CategoryEntity";
    private static final long serialVersionUID = -4589042230511743922L;
    public int subPageCount = 0;
    public String subPageCfgFilePath;

    @Override
    public String toString() {
        // Only these six fields are written: father, nodeDesc, author, readBy and the available
        // count are left out, and a null field becomes the text null.
        return nodeID + savedStringSeparator +
                nodeTitle + savedStringSeparator +
                nodePic + savedStringSeparator +
                subPageCfgFilePath + savedStringSeparator +
                String.valueOf(subPageCount) + savedStringSeparator +
                String.valueOf(totalFilesCount);
    }

    public static CategoryEntity fromString(String str) {
        String[] sections = str.split(savedStringSeparatorexp);
        int sectionCount = 6;
        // Any other field count yields null. For example, "7||A||p||x||3||10" splits into six
        // parts and parses, while a title containing || adds a part and is rejected. Non-numeric
        // counts make Integer.parseInt throw.
        if (sections.length != sectionCount) {
            return null;
        }
        CategoryEntity node = new CategoryEntity();

        node.nodeID = sections[0];
        node.nodeTitle = sections[1];
        node.nodePic = sections[2];
        node.subPageCfgFilePath = sections[3];
        node.subPageCount = Integer.parseInt(sections[4]);
        node.totalFilesCount = Integer.parseInt(sections[5]);

        return node;
    }
}
