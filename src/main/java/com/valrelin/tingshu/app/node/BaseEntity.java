/*
 * Common fields for every node in the category, topic and file tree, where father links a node to
 * its parent. The separator constants are shared by the subclasses' toString and fromString
 * methods. The escaped form is the regex that String.split needs to match the literal pipes.
 */
package com.valrelin.tingshu.app.node;

import java.io.Serializable;

public class BaseEntity  implements Serializable {
    private static final long serialVersionUID = -3580459584705043358L;

    public static final String formateStringSeparator = ".";

    public static final String savedStringSeparator = "||";
    public static final String savedStringSeparatorexp = "\\|\\|";

    /**
     * 节点号
     */
    public String nodeID;
    /**
     * 名称
     */
    public String nodeTitle;
    /**
     * 图片名称
     */
    public String nodePic;
    public String nodeDesc;
    /**
     * 作者
     */
    public String author;
    public String readBy;

    /**
     * 当前文件（或者目录）已经下载到本地的文件总个数
     */
    public int avaiableFilesCount;
    /**
     * 当前文件（或者目录）应该具有的文件总个数
     */
    public int totalFilesCount;

    /**
     * 父亲节点
     */
    public BaseEntity father;
}
