/*
 * A play-history record that ties a play position to a category, topic and file by title, plus the
 * topic's page index. It is built either from a live FileEntity or from parsed fields. It
 * serializes to an eight-field line that TingShuPlayHistoryItemBuilder reads back, and it counts
 * as equal to any record of the same category and topic.
 */
package com.valrelin.tingshu.app.playhistory;

import com.valrelin.history.IHistoryItem;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.node.TopicEntity;
import com.valrelin.util.GenericUtil;

import java.util.Date;

public class TingShuPlayHistoryItem implements IHistoryItem {
    /**
     * Same text as BaseEntity's separators; the builder splits lines on the escaped form.
     */
    public final static String savedStringSeparator = "||";
    public final static String savedStringSeparatorexp = "\\|\\|";
    private String mTopicTitle;
    public int mTopicSubPageIndex = 0;
    private String mCategoryTitle;
    private String mFileTitle;
    private int mFileIndex;
    private int mPlayPosition;
    private int mTotalDuration;
    private Date mRecTime;

    /**
     * Walks from the file to the topic to the category through father. The file's father must
     * therefore be a TopicEntity whose own father is set; otherwise the cast or a dereference
     * throws.
     */
    public TingShuPlayHistoryItem(FileEntity mfile,
                                  int playPosition,
                                  int totalDuration,
                                  Date recTime) {
        this.mTopicTitle = mfile.father.nodeTitle;
        this.mCategoryTitle = mfile.father.father.nodeTitle;
        this.mFileTitle = mfile.nodeTitle;
        this.mFileIndex = mfile.fileIndex;
        this.mPlayPosition = playPosition;
        this.mTotalDuration = totalDuration;
        this.mRecTime = recTime;
        this.mTopicSubPageIndex = ((TopicEntity) mfile.father).subPageIndex;
    }

    public TingShuPlayHistoryItem(String topicTitle,
                                  String categoryTitle,
                                  String fileTitle,
                                  int fileIndex,
                                  int playPosition,
                                  int totalDuration,
                                  Date recTime,
                                  int topicSubPageIndex) {
        this.mTopicTitle = topicTitle;
        this.mCategoryTitle = categoryTitle;
        this.mFileTitle = fileTitle;
        this.mFileIndex = fileIndex;
        this.mPlayPosition = playPosition;
        this.mTotalDuration = totalDuration;
        this.mRecTime = recTime;
        this.mTopicSubPageIndex = topicSubPageIndex;
    }

    @Override
    public String toStringLine() {
        // The field order must match what the builder reads: the three titles, file index,
        // position, duration, the formatted date, and then the page index as the eighth field.
        return mTopicTitle + savedStringSeparator +
                mCategoryTitle + savedStringSeparator +
                mFileTitle + savedStringSeparator +
                mFileIndex + savedStringSeparator +
                mPlayPosition + savedStringSeparator +
                mTotalDuration + savedStringSeparator +
                GenericUtil.formatDate(mRecTime) + savedStringSeparator +
                mTopicSubPageIndex;
    }

    @Override
    public boolean equal(IHistoryItem item) {
        // Casts without checking the type, so an item of another type throws ClassCastException.
        // File title, index and position are ignored, so records for two different files of the
        // same topic are equal.
        TingShuPlayHistoryItem tingshuItem = (TingShuPlayHistoryItem) item;
        return tingshuItem.mCategoryTitle.equals(mCategoryTitle) &&
                tingshuItem.mTopicTitle.equals(mTopicTitle);
    }

    @Override
    public Date getItemRecordedTime() {
        return mRecTime;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public int getTotalDuration() {
        return mTotalDuration;
    }

    public String getTopicTitle() {
        return mTopicTitle;
    }

    public String getCategoryTitle() {
        return mCategoryTitle;
    }

    public String getFileTitle() {
        return mFileTitle;
    }

    public int getFileIndex() {
        return mFileIndex;
    }
}
