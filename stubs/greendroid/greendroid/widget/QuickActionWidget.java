/*
 * Stand-in for GreenDroid's QuickActionWidget: a popup by an anchor view that lists its actions.
 * A tap on an action closes it and tells the listener the action's position.
 */
package greendroid.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public abstract class QuickActionWidget extends PopupWindow {

	public interface OnQuickActionClickListener {
		void onQuickActionClicked(QuickActionWidget widget, int position);
	}

	protected final Context mContext;
	protected final List<QuickAction> mQuickActions = new ArrayList<QuickAction>();
	private OnQuickActionClickListener mListener;

	public QuickActionWidget(Context context) {
		super(context);
		mContext = context;
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addQuickAction(QuickAction action) {
		mQuickActions.add(action);
	}

	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mListener = listener;
	}

	public void show(View anchor) {
		setContentView(createActionsView());
		showAsDropDown(anchor);
	}

	/** The view that lists the actions; each one's view calls onQuickActionClicked. */
	protected abstract View createActionsView();

	protected void onQuickActionClicked(int position) {
		dismiss();
		if (mListener != null)
			mListener.onQuickActionClicked(this, position);
	}
}
