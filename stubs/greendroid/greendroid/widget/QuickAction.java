/*
 * Stand-in for GreenDroid's QuickAction: one action of a QuickActionWidget, a picture and a title.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class QuickAction {
	public final Drawable mDrawable;
	public final CharSequence mTitle;

	public QuickAction(Context ctx, Drawable d, int titleId) {
		mDrawable = d;
		mTitle = ctx.getResources().getString(titleId);
	}
}
