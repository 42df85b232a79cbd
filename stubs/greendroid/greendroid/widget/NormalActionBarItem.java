/*
 * Stand-in for GreenDroid's NormalActionBarItem: an action bar button showing a drawable.
 */
package greendroid.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class NormalActionBarItem extends ActionBarItem {

	@Override
	protected View createItemView(Context context) {
		ImageButton button = new ImageButton(context);
		button.setImageDrawable(mDrawable);
		button.setContentDescription(mContentDescription);
		return button;
	}
}
