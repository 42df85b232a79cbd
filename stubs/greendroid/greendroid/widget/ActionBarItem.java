/*
 * Stand-in for GreenDroid's ActionBarItem: an item of the ActionBar, with the id it was added
 * under and the view that shows it.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ActionBarItem {
	Context mContext;
	int mItemId;
	protected Drawable mDrawable;
	protected CharSequence mContentDescription;
	private View mItemView;

	public ActionBarItem setDrawable(int drawableId) {
		mDrawable = mContext.getResources().getDrawable(drawableId);
		return this;
	}

	public ActionBarItem setContentDescription(CharSequence contentDescription) {
		mContentDescription = contentDescription;
		return this;
	}

	public int getItemId() {
		return mItemId;
	}

	public View getItemView() {
		if (mItemView == null)
			mItemView = createItemView(mContext);
		return mItemView;
	}

	protected abstract View createItemView(Context context);
}
