/*
 * Stand-in for GreenDroid's ExpandableItemAdapter: group Items, each with its child Items.
 */
package greendroid.widget;

import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import greendroid.widget.item.Item;

public class ExpandableItemAdapter extends BaseExpandableListAdapter {
	private final Context mContext;
	private final List<Item> mGroups;
	private final Map<Item, List<Item>> mChildren;

	public ExpandableItemAdapter(Context context, List<Item> groups, Map<Item, List<Item>> children) {
		mContext = context;
		mGroups = groups;
		mChildren = children;
	}

	public int getGroupCount() {
		return mGroups.size();
	}

	public int getChildrenCount(int groupPosition) {
		List<Item> children = mChildren.get(mGroups.get(groupPosition));
		return children == null ? 0 : children.size();
	}

	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(mGroups.get(groupPosition)).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return ItemAdapter.bindView(mContext, mGroups.get(groupPosition), parent);
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return ItemAdapter.bindView(mContext, (Item) getChild(groupPosition, childPosition), parent);
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
