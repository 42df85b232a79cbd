/*
 * Holds one bookmarked file as its topic, category and file titles plus its file index and the
 * topic's sub-page index. toStringLine writes these fields as one "||"-joined line for storage,
 * and TingShuBookmarkItemBuilder parses that line back. Two bookmarks are equal when their three
 * titles match.
 */
package com.valrelin.tingshu.app.bookmark;

import com.valrelin.bookmark.IBookmarkItem;
import com.valrelin.tingshu.app.node.FileEntity;
import com.valrelin.tingshu.app.node.TopicEntity;

public class TingShuBookmarkItem implements IBookmarkItem {
	public static final String savedStringSeparator = "||";
	public static final String savedStringSeparatorexp = "\\|\\|";
	public int mTopicSubPageIndex = 0;

	/**
	 * Takes the topic title from the file's parent and the category title from the grandparent.
	 * The parent must be a TopicEntity, or the cast throws ClassCastException.
	 */
	public TingShuBookmarkItem(FileEntity mfile) {
		mTopicTitle = mfile.father.nodeTitle;
		mCategoryTitle = mfile.father.father.nodeTitle;
		mFileTitle = mfile.nodeTitle;
		mFileIndex = mfile.fileIndex;
		mTopicSubPageIndex = ((TopicEntity)mfile.father).subPageIndex;
	}

	public TingShuBookmarkItem(String topicTitle, String categoryTitle, String fileTitle, int fileIndex, int subPageIndex) {
		mTopicTitle = topicTitle;
		mCategoryTitle = categoryTitle;
		mFileTitle = fileTitle;
		mFileIndex = fileIndex;
		mTopicSubPageIndex = subPageIndex;
	}

	@Override
	public String toStringLine() {
		// The field order here must match the indices the builder parses. For example, topic A,
		// category B, file C, index 3 and sub-page 1 give "A||B||C||3||1".
		return mTopicTitle + savedStringSeparator 
		+ mCategoryTitle + savedStringSeparator 
		+ mFileTitle + savedStringSeparator 
		+ mFileIndex + savedStringSeparator
		+ mTopicSubPageIndex;
	}

	@Override
	public boolean equal(IBookmarkItem item) {
		// The cast is unchecked, so passing any other IBookmarkItem implementation throws
		// ClassCastException. Because the file index is also left out, two bookmarks with the same
		// titles but different indices count as equal.
		TingShuBookmarkItem tingshuItem = (TingShuBookmarkItem)item;
		//ignore mTopicSubPageIndex
		return (tingshuItem.mCategoryTitle.equals(mCategoryTitle)
			&& tingshuItem.mTopicTitle.equals(mTopicTitle)
			&& tingshuItem.mFileTitle.equals(mFileTitle));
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
	
	private String mTopicTitle;
	private String mCategoryTitle;
	private String mFileTitle;
	private int mFileIndex;
}
