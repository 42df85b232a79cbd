/*
 * Keeps an in-memory, newest-first list of history items backed by a UTF-8 text file that holds
 * one item per line. The constructor loads the file through readHistoryRecords, which turns each
 * line into an item with the supplied builder. recordOne, removeOne and removeAll change only the
 * list; the file changes only when saveHistoryRecords writes each item's toStringLine back. mLimit
 * caps how many items recordOne keeps.
 */
package com.valrelin.history;

import com.valrelin.util.GenericUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class HistoryManager implements IHistoryManager{

	private String mStorageFile = null;
	private IHistoryItemBuilder mItemBuilder = null;
	private ArrayList<IHistoryItem> mItems;
	private int mLimit = 0;
	
	
	public HistoryManager(String storageFile ,IHistoryItemBuilder itemBuilder,int limit) 
	{	
		mStorageFile = storageFile;
		mItemBuilder = itemBuilder;
		mLimit = limit;
		// After this call mItems is never null, even if the file can't be read, so the other
		// methods use it without a null check.
		readHistoryRecords();
	}
	
	@Override
	public boolean readHistoryRecords()
	{
		boolean result = false;
		// A null result (unreadable file) keeps the current list and returns false; a successful
		// read replaces its contents.
		ArrayList<String> strs = GenericUtil.readFileToStringArray(mStorageFile, "UTF-8" ,false);
		if(strs!=null){
			Iterator<String> iter =  strs.iterator();
			if(mItems == null){
				mItems = new ArrayList<IHistoryItem>();
			}else{
				mItems.clear();
			}
			
			while(iter.hasNext()){
				String str = iter.next();
				// A null line ends reading, and any lines after it are skipped.
				if(str == null){
					break;
				}
				mItems.add(mItemBuilder.buildHistoryItemFromStr(str));
				
			}
			
			result = true;
		}else{
			if(mItems == null){
				mItems = new ArrayList<IHistoryItem>();
			}
		}
		return result;
	}
	
	@Override
	public boolean saveHistoryRecords()
	{
		// Items are written in list order, so the newest item becomes the first line; a null item
		// stops writing there.
		Iterator<IHistoryItem> iter =  mItems.iterator();
		StringBuilder strBuilder = new StringBuilder();
		while(iter.hasNext()){
			IHistoryItem item = iter.next();
			if(item == null){
				break;
			}
			strBuilder.append(item.toStringLine());
			strBuilder.append("\n");
		}	
		return GenericUtil.writeStringToFile(strBuilder.toString(), mStorageFile, "UTF-8", false);
	}
	

	@Override
	public boolean recordOne(IHistoryItem newitem)
	{
		Iterator<IHistoryItem> iter =  mItems.iterator();	
		
		while(iter.hasNext()){
			IHistoryItem item = iter.next();
			if(item == null){
				break;
			}
			// Returns right after changing the list, because advancing this iterator afterwards
			// would throw ConcurrentModificationException.
			if(item.equal(newitem)){
				//has existed ,remove it and insert at the begining
				mItems.remove(item);
				mItems.add(0, newitem);
				return true;
			}
		}
		
		//newitem doesn't exist in the recorders,insert at the begining
		while(mLimit<=mItems.size() && !mItems.isEmpty()){
			// Drops the oldest items when the list is full, so the size stays at mLimit; a limit of
			// 0 or less still leaves one item after every add.
			mItems.remove(mItems.size()-1);
		}
		// With mLimit 3 and three items, the loop drops the last one, leaving two, and this add
		// brings the size back to three.
		mItems.add(0, newitem);
		
		return true;
	}
	
	
	@Override
	public boolean removeOne(IHistoryItem itemToRemove)
	{
		boolean removed = false;
		// Only the first equal item is removed, and the loop breaks at once so the iterator never
		// advances after the change.
		for(IHistoryItem item : mItems){
			if(item.equal(itemToRemove)){
				mItems.remove(item);
				removed = true;
				break;
			}
		}
		return removed;
	}
	
	@Override
	public void removeAll()
	{
		mItems.clear();
	}
	
	@Override
	public IHistoryItem getItem(int index)
	{
		return mItems.get(index);
	}
	
	@Override
	public ArrayList<IHistoryItem> getItemList()
	{
		// This is the live list, not a copy, so changes made by callers are what
		// saveHistoryRecords writes.
		return mItems;
	}
	
	@Override
	public IHistoryItem getLatestItem(){
		if (mItems == null||mItems.size() == 0){
			return null;
		}else{
			return mItems.get(0);
		}
	}
}
