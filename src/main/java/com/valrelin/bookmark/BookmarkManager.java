/*
 * Keeps an in-memory, most-recent-first list of bookmark items backed by a text file with one item
 * per line. The constructor loads the file through readBookmarkItems, and the supplied builder
 * turns each line into an item. saveBookmarkItems writes the list back in the same order using
 * each item's toStringLine. bookmarkOne moves a matching item to the front or inserts a new one
 * there, dropping the last entry once the list holds the limit.
 */
package com.valrelin.bookmark;

import com.valrelin.util.GenericUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class BookmarkManager implements IBookmarkManager{

	/**
	 * Never null after construction, because the constructor's read creates it even when the file
	 * cannot be read.
	 */
	private ArrayList<IBookmarkItem> mItems;
	private int mLimit=0;
	
	private IBookmarkItemBuilder mItemBuilder;
	private String mStorageFile;
	
	public BookmarkManager(String storageFile, IBookmarkItemBuilder itemBuilder, int limit){
		
		this.mStorageFile=storageFile;
		this.mItemBuilder=itemBuilder;
		this.mLimit=limit;
		
		this.readBookmarkItems();
	}
	
	
	/* (non-Javadoc)
	 * @see com.valrelin.bookmark.IBookmarkManager#readBookmarkItems()
	 */
	@Override
	public boolean readBookmarkItems(){
		
		boolean result=false;
		ArrayList<String> strs = GenericUtil.readFileToStringArray(this.mStorageFile, "UTF-8", false);
		if(strs!=null){
			Iterator<String> iter = strs.iterator();
			// A successful reread replaces the current contents; a failed read goes to the else
			// branch, which leaves them untouched and returns false.
			if(this.mItems==null)
				this.mItems=new ArrayList<IBookmarkItem>();
			else
				this.mItems.clear();
			
			while(iter.hasNext()){
				String str = iter.next();
				
				// Reading stops at the first null line, so any later lines are dropped.
				if(str==null) break;
				
				this.mItems.add(this.mItemBuilder.buildBookmarkItemFromStr(str));
			}
			result=true;
		}else{
			if(this.mItems==null)
				this.mItems=new ArrayList<IBookmarkItem>();
		}
		return result;
	}
	
	
	/* (non-Javadoc)
	 * @see com.valrelin.bookmark.IBookmarkManager#saveBookmarkItems()
	 */
	@Override
	public boolean saveBookmarkItems(){
		
		// Items are written in list order, each followed by "\n", and writing stops at the first
		// null item.
		Iterator<IBookmarkItem> iter = this.mItems.iterator();
		
		StringBuilder strBuilder = new StringBuilder();
		while(iter.hasNext()){
			IBookmarkItem item = iter.next();
			
			if(item==null) break;
			
			strBuilder.append(item.toStringLine());
			strBuilder.append("\n");
		}
		return GenericUtil.writeStringToFile(strBuilder.toString(), mStorageFile, "UTF-8", false);
	}
	
	/* (non-Javadoc)
	 * @see com.valrelin.bookmark.IBookmarkManager#bookmarkOne(com.valrelin.bookmark.IBookmarkItem)
	 */
	@Override
	public boolean bookmarkOne(IBookmarkItem newitem){
		
		Iterator<IBookmarkItem> iter = this.mItems.iterator();
		
		while(iter.hasNext()){
			IBookmarkItem item = iter.next();
			
			if(item==null) break;
			
			// Matching uses the items' own equal method. Example with limit 3: [A,B,C] plus a
			// match for B gives [B,A,C], and the limit is not checked.
			if(item.equal(newitem)){
				//remove the same one
				this.mItems.remove(item);
				//always add newone at first one.
				this.mItems.add(0, newitem);
				
				return true;
			}
		}
		
		//if there is no same one:
		
		// if reach the limit, remove the last one.
		if(this.mLimit<=this.mItems.size())
			this.mItems.remove(this.mItems.size()-1);
		
		//always add newone in the first one.
		this.mItems.add(0,newitem);
		
		return true;
	}
	
	
	/* (non-Javadoc)
	 * @see com.valrelin.bookmark.IBookmarkManager#removeOne(com.valrelin.bookmark.IBookmarkItem)
	 */
	@Override
	public boolean removeOne(IBookmarkItem itemToRemove){
		for(IBookmarkItem item:this.mItems){
			// Only the first matching item is removed; returning right after the removal keeps the
			// for-each loop from iterating over a changed list.
			if(item.equal(itemToRemove)){
				//remove the same one
				this.mItems.remove(item);
				return true;
			}
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.valrelin.bookmark.IBookmarkManager#removeAll()
	 */
	@Override
	public void removeAll(){
		this.mItems.clear();
	}

	/* (non-Javadoc)
	 * @see com.valrelin.bookmark.IBookmarkManager#getItem(int)
	 */
	@Override
	public IBookmarkItem getItem(int index){
		
		return this.mItems.get(index);
	}
	
	/* (non-Javadoc)
	 * @see com.valrelin.bookmark.IBookmarkManager#getItemList()
	 */
	@Override
	public ArrayList<IBookmarkItem> getItemList(){
		
		// Returns the manager's own list, so changes callers make to it show up in later saves.
		return this.mItems;
	}

}
