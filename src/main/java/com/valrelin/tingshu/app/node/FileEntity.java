/*
 * A playable file node that adds a file name, a location and play and download state. It
 * round-trips through an eight-field string and derives a numeric id from its location.
 */
package com.valrelin.tingshu.app.node;

import com.valrelin.tingshu.util.CfgUtil;

import java.io.Serializable;

public class FileEntity extends BaseEntity implements Serializable {
    private static final String TAG = "FileEntity";
    private static final long serialVersionUID = -1776396295125222235L;
    public boolean available = false;
    /**
     * Stays -1 until set. It is not part of the saved string, so fromString leaves it at -1.
     */
    public int fileIndex = -1;
    /**
     * 文件名称
     */
    public String fileName;
    /**
     * 文件位置
     */
    public String fileLocation;

    /**
     * 0 doubles as "not computed yet", so a location whose hashCode is 0 is hashed again on every
     * call.
     */
    private int id = 0;

    public int getId() {
        if (id == 0) {
            // Needs fileLocation to be set. Once a nonzero id is stored it does not follow later
            // changes to fileLocation.
            id = fileLocation.hashCode();
        }
        return id;
    }

    public CfgUtil.ITEM_DOWNLOAD_STATE itemDownloadState = CfgUtil.ITEM_DOWNLOAD_STATE.IS_ONLINE;
    public CfgUtil.ITEM_PLAYING_STATE itemPlayingState = CfgUtil.ITEM_PLAYING_STATE.FPAS_NA;

    public boolean isPlaying = false;

    public FileEntity() {
    }

    @Override
    public String toString() {
        // Download state, playing state, fileIndex, isPlaying and father are not written, so a
        // parsed entity starts from their defaults.
        return nodeID + savedStringSeparator +
                nodeTitle + savedStringSeparator +
                nodePic + savedStringSeparator +
                fileName + savedStringSeparator +
                fileLocation + savedStringSeparator +
                author + savedStringSeparator +
                readBy + savedStringSeparator +
                String.valueOf(available);
    }

    public static FileEntity fromString(String str) {
        String[] sections = str.split(savedStringSeparatorexp);
        int sectionCount = 8;
        if (sections.length != sectionCount) {
            return null;
        }
        FileEntity node = new FileEntity();

        node.nodeID = sections[0];
        node.nodeTitle = sections[1];
        node.nodePic = sections[2];
        node.fileName = sections[3];
        node.fileLocation = sections[4];
        node.author = sections[5];
        node.readBy = sections[6];
        // Boolean.parseBoolean returns true only for the text true, in any case; anything else,
        // including the written text null, gives false.
        node.available = Boolean.parseBoolean(sections[7]);

        return node;
    }
}
