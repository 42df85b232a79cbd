/*
 * A flat holder for node attributes that gathers the category, topic and file fields in one class,
 * with no parent link and no behaviour of its own.
 */
package com.valrelin.tingshu.app.node;

import java.io.Serializable;

public class LevelNode implements Serializable {
    private static final long serialVersionUID = -3771970578343248706L;
    /**
     * When not set, the counts and the score start at 0, available at false and completed at true.
     */
    public int subPageCount = 0;
    public int totalFilesCount = 0;
    public int avaiableFilesCount = 0;
    public boolean available = false;
    public String subNodeDir;
    public String explicityLocation;
    public String parserLocation;
    public int readableScore = 0;
    public String subNodeMode;
    /**
     * 名称
     */
    public String nodeTitle;
    /**
     * 图片名称
     */
    public String nodePic;

    public String suffix;
    public String nodeID;
    public String subPageCfgFilePath;
    public String nodeDesc;
    public String author;
    public String readBy;
    public String fileName;
    public boolean completed = true;

    public LevelNode() {

    }

}
