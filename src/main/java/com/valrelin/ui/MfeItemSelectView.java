/*
 * Builds a popup list of choices, either from given strings or the numbers 1 to count, with one
 * row optionally highlighted. The public newView overloads wrap their input in ItemListAdapter and
 * delegate to the private newView. That method picks a layout by popup direction, attaches the
 * adapter, forwards clicks to the caller's listener and scrolls to the selected row. The adapter's
 * mCount decides the mode: any value above -1 means numbered rows, and -1 means the string list.
 */
package com.valrelin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevo.android.greendroid.R;

import java.util.Arrays;
import java.util.List;

public class MfeItemSelectView extends LinearLayout {
  /**
   * Only BELOW and ABOVE map to distinct layouts. LEFT and RIGHT fall to the default branch and
   * use the below layout.
   */
  public enum MFE_POP_UP_DIRECTION{
    MPUD_BELOW,MPUD_ABOVE, MPUD_LEFT, MPUD_RIGHT
  }
  public MfeItemSelectView(Context context) {
    this(context, null);
  }
  
  public MfeItemSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  
  public static MfeItemSelectView newView(Context context, String[] items, int selectedItemPosition, int selectedItemBgResId, AdapterView.OnItemClickListener listener, MFE_POP_UP_DIRECTION direction) {
    return newView(context, Arrays.asList(items), selectedItemPosition, selectedItemBgResId, listener, direction);
  }
  
  public static MfeItemSelectView newView(Context context, List<String> items, int selectedItemPosition, int selectedItemBgResId, AdapterView.OnItemClickListener listener, MFE_POP_UP_DIRECTION direction) {
    return newView(context, new ItemListAdapter(context, items, selectedItemPosition, selectedItemBgResId), listener, direction);
  }
  
  /**
   * count must be 0 or more. A negative value makes the adapter fall back to its item list, which
   * this constructor never sets.
   */
  public static MfeItemSelectView newView(Context context, int count, int selectedItemPosition, int selectedItemBgResId, AdapterView.OnItemClickListener listener, MFE_POP_UP_DIRECTION direction) {
    return newView(context, new ItemListAdapter(context, count, selectedItemPosition, selectedItemBgResId), listener, direction);
  }

  private static MfeItemSelectView newView(Context context, ItemListAdapter adapter, 
      final AdapterView.OnItemClickListener listener, MFE_POP_UP_DIRECTION direction) {
    int bg_layout_res_id;
    switch(direction) {
    case MPUD_BELOW:
      bg_layout_res_id = R.layout.mfe_item_select_view;
      break;
    case MPUD_ABOVE:
      bg_layout_res_id = R.layout.mfe_item_select_view_above_popup;
      break;
    default:
      bg_layout_res_id = R.layout.mfe_item_select_view;
      break;
    }
    MfeItemSelectView rlt = (MfeItemSelectView) LayoutInflater.from(context).inflate(bg_layout_res_id, null, false);
    ListView lv = (ListView) rlt.findViewById(R.id.contentlist);
    lv.setAdapter(adapter);
    // The listener is captured as final and called on every row tap, so it must be non-null.
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        listener.onItemClick(parent, view, position, id);
      }
    });
    
    // -1 means no selection. Any other value scrolls the list to that position, so it should be a
    // valid row index.
    if(-1 != adapter.getSelectedItemPosition()) {
      lv.setSelection(adapter.getSelectedItemPosition());
    }
    
    return rlt;
  }
  
  private static class ItemListAdapter extends BaseAdapter {
    private int mCount=-1;
    private int selectedItemPosition = -1;
    private int selectedItemBgResId = -1;
    private LayoutInflater mLayoutInflater;
    private List<String> items;
    
    public ItemListAdapter(Context context, int count, int selectedItemPosition, int selectedItemBgResId) {
      mLayoutInflater = LayoutInflater.from(context);
      this.mCount = count;
      this.selectedItemPosition = selectedItemPosition;
      this.selectedItemBgResId = selectedItemBgResId;
    }
    
    public ItemListAdapter(Context context, List<String> items, int selectedItemPosition, int selectedItemBgResId) {
      mLayoutInflater = LayoutInflater.from(context);
      this.items = items;
      this.selectedItemPosition = selectedItemPosition;
      this.selectedItemBgResId = selectedItemBgResId;
    }
    
    public int getSelectedItemPosition() {
      return selectedItemPosition;
    }

    public int getSelectedItemBgResId() {
      return selectedItemBgResId;
    }

    @Override
    public int getCount() {
      // Example: count 5 gives 5 rows, while mCount -1 uses items.size().
      return mCount > -1 ? mCount : items.size();
    }

    @Override
    public Object getItem(int position) {
      // Numbered mode returns the Integer position + 1 (row 0 gives 1), while list mode returns
      // the String. Callers must handle both types.
      return mCount > -1 ? position + 1 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = mLayoutInflater.inflate(R.layout.mfe_item_select_item_view, null);
      }
      // Labels are 1-based in numbered mode, matching getItem.
      String s = mCount > -1 ? ("" + (position + 1)) : items.get(position);
      TextView itemtext = ((TextView) convertView.findViewById(R.id.selectitemtext));
      itemtext.setText(s);
      // The background is reset to 0 on non-selected rows because convertView may be a recycled
      // row that was highlighted before. A selectedItemBgResId of -1 disables the highlight.
      convertView.setBackgroundResource(position == selectedItemPosition && -1 != selectedItemBgResId ? selectedItemBgResId : 0);
      
      return convertView;
    }
  }
}
