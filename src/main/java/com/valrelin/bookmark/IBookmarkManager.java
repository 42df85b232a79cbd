package com.valrelin.bookmark;

import java.util.ArrayList;

/**
 * A bounded, most-recent-first list of items with file storage.
 */
public interface IBookmarkManager {
	/**
	 * Read history records from storage.
	 * @return
	 */
	public abstract boolean readBookmarkItems();

	/**
	 * Wrte History records to storage.
	 * @return
	 */
	public abstract boolean saveBookmarkItems();

	/**
	 * Bookmark/Record one item to list.
	 * Remove the same one, and add new one in the first.
	 * Remove the last one if the list is full.
	 * @param iitem
	 * @return
	 */
	public abstract boolean bookmarkOne(IBookmarkItem iitem);

	/**
	 * Remove one bookmark 
	 * @param items
	 * @return
	 */
	public abstract boolean removeOne(IBookmarkItem itemToRemove);

	/**
	 * Clean, Remove ALL items. 
	 */
	public abstract void removeAll();

	/**
	 * Get one item
	 * @param index
	 * @return
	 */
	public abstract IBookmarkItem getItem(int index);

	/**
	 * Get whole list of Item
	 * @return
	 */
	public abstract ArrayList<IBookmarkItem> getItemList();

}
