/*
 * Stand-in for GreenDroid's GDActivity: an activity with an action bar above its content.
 */
package greendroid.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDActivity extends Activity implements ActionBar.OnActionBarListener {
	private ActionBar mActionBar;
	private boolean mLayoutDone;
	private FrameLayout mContentView;

	/** Puts the bar on top of the screen, with an empty content area below it. */
	public void ensureLayout() {
		if (!mLayoutDone) {
			mLayoutDone = true;
			mActionBar = new ActionBar(this, this);
			mContentView = new FrameLayout(this);
			setContentView(mActionBar.wrap(mContentView));
		}
	}

	/** Shows the layout below the bar. */
	public void setActionBarContentView(int resID) {
		ensureLayout();
		mContentView.removeAllViews();
		LayoutInflater.from(this).inflate(resID, mContentView, true);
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
