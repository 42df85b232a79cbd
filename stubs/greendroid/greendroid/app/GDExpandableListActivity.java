/*
 * Stand-in for GreenDroid's GDExpandableListActivity: an expandable list activity with an action bar above the layout that createLayout names.
 */
package greendroid.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.app.ExpandableListActivity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDExpandableListActivity extends ExpandableListActivity implements ActionBar.OnActionBarListener {
	private ActionBar mActionBar;
	private boolean mLayoutDone;
	/** The layout of the screen, which holds an ExpandableListView with the id android.R.id.list. */
	public int createLayout() {
		// This returns 0, unlike GreenDroid, which supplies its own layout. Subclasses must
		// override it, since inflating 0 throws.
		return 0;
	}

	/** Puts the bar on top of the layout that createLayout names. */
	public void ensureLayout() {
		if (!mLayoutDone) {
			mLayoutDone = true;
			mActionBar = new ActionBar(this, this);
			setContentView(mActionBar.wrap(LayoutInflater.from(this).inflate(createLayout(), null)));
		}
	}

	@Override
	public void setListAdapter(ExpandableListAdapter adapter) {
		ensureLayout();
		super.setListAdapter(adapter);
	}

	@Override
	public ExpandableListView getExpandableListView() {
		ensureLayout();
		return super.getExpandableListView();
	}

	/** The bar, on top of the screen's layout from the first call on. */
	public ActionBar getGDActionBar() {
		ensureLayout();
		return mActionBar;
	}

	public void addActionBarItem(ActionBarItem item, int itemId) {
		getGDActionBar().addItem(item, itemId);
	}

	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}

	public void setHomeIntent(Intent intent) {
		getGDActionBar().setHomeIntent(intent);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getGDActionBar().setTitle(title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		ensureLayout();
		super.onPostCreate(savedInstanceState);
	}
}
