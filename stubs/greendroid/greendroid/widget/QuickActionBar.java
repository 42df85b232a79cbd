/*
 * Stand-in for GreenDroid's QuickActionBar: the actions side by side, each a picture above its title.
 */
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Actions go in a plain LinearLayout, without the sideways scrolling and anchor arrow of
 * GreenDroid's bar.
 */
public class QuickActionBar extends QuickActionWidget {

	public QuickActionBar(Context context) {
		super(context);
	}

	@Override
	protected View createActionsView() {
		LinearLayout bar = new LinearLayout(mContext);
		bar.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
		for (int i = 0; i < mQuickActions.size(); i++) {
			final int position = i;
			QuickAction action = mQuickActions.get(i);
			TextView view = new TextView(mContext);
			view.setText(action.mTitle);
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER);
			view.setPadding(12, 8, 12, 8);
			view.setCompoundDrawablesWithIntrinsicBounds(null, action.mDrawable, null, null);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onQuickActionClicked(position);
				}
			});
			bar.addView(view);
		}
		return bar;
	}
}
