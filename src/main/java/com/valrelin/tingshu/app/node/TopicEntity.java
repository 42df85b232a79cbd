/*
 * A topic node inside a category page that adds a sub-node mode and location, a completion flag, a
 * page index and a score. toString and fromString round-trip it through thirteen fields in a fixed
 * order, so the two methods must change together. Fields that are not written come back at their
 * defaults.
 */
package com.valrelin.tingshu.app.node;

import java.io.Serializable;

public class TopicEntity extends BaseEntity implements Serializable {
    private static final String TAG = "TopicEntity";
    private static final long serialVersionUID = -3195170903093593449L;
    public String subNodeMode;
    /**
     * 具体的文件信息
     */
    public String subNodeLocation;
    public String suffix;
    public boolean completed = true;

    /**
     * 当前subPageIndex
     */
    public int subPageIndex = 0;
    public int readableScore = 0;
    public TopicEntity() {
    }


    @Override
    public String toString() {
        // father and nodeDesc are not written, so a parsed topic has no parent link; a null field
        // such as suffix is written as the text null and read back as that text.
        return nodeID + savedStringSeparator +
                nodeTitle + savedStringSeparator +
                nodePic + savedStringSeparator +
                subNodeMode + savedStringSeparator +
                completed + savedStringSeparator +
                subNodeLocation + savedStringSeparator +
                String.valueOf(totalFilesCount) + savedStringSeparator +
                String.valueOf(avaiableFilesCount) + savedStringSeparator +
                author + savedStringSeparator +
                readBy + savedStringSeparator +
                suffix + savedStringSeparator +
                String.valueOf(subPageIndex) + savedStringSeparator +
                String.valueOf(readableScore);
    }

    public static TopicEntity fromString(String str) {
        String[] sections = str.split(savedStringSeparatorexp);
        int sectionCount = 13;
        // Any other count returns null, so a title or location containing || is rejected. For
        // example, "1||T||p||m||true||loc||20||5||a||r||x||2||0" gives 13 parts and parses. The
        // five numeric parts throw from Integer.parseInt if they are not numbers.
        if (sections.length != sectionCount) {
            return null;
        }
        TopicEntity node = new TopicEntity();
        node.nodeID = sections[0];
        node.nodeTitle = sections[1];
        node.nodePic = sections[2];
        node.subNodeMode = sections[3];
        node.completed = Boolean.parseBoolean(sections[4]);
        node.subNodeLocation = sections[5];
        node.totalFilesCount = Integer.parseInt(sections[6]);
        node.avaiableFilesCount = Integer.parseInt(sections[7]);
        node.author = sections[8];
        node.readBy = sections[9];
        node.suffix = sections[10];
        node.subPageIndex = Integer.parseInt(sections[11]);
        node.readableScore = Integer.parseInt(sections[12]);
        return node;
    }
}
