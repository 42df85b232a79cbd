/*
 * Stand-in for GreenDroid's ItemAdapter: a list of Items, each row made by its item's newView
 * and filled by setObject.
 */
package greendroid.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import greendroid.widget.item.Item;
import greendroid.widget.itemview.ItemView;

public class ItemAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<Item> mItems;

	public ItemAdapter(Context context) {
		this(context, new ArrayList<Item>());
	}

	public ItemAdapter(Context context, List<Item> items) {
		mContext = context;
		mItems = items;
	}

	public void add(Item item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; GreenDroid's ItemAdapter reuses it as the row.
		return bindView(mContext, mItems.get(position), parent);
	}

	/** Rows differ from item to item, so each one is made anew. */
	static View bindView(Context context, Item item, ViewGroup parent) {
		ItemView view = item.newView(context, parent);
		view.setObject(item);
		return (View) view;
	}
}
