/*
 * Stand-in for GreenDroid's ActionBar: the bar on top of every screen, with a home button, the
 * screen's title and its items. A tap on an item calls the screen's onHandleActionBarItemClick.
 */
package greendroid.widget;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelin.tingshu.R;

import greendroid.app.GDApplication;

public class ActionBar extends LinearLayout {

	public interface OnActionBarListener {
		boolean onHandleActionBarItemClick(ActionBarItem item, int position);
	}

	private final Activity mActivity;
	private final OnActionBarListener mListener;
	private final TextView mTitleView;
	private final ImageButton mHomeButton;
	private final List<ActionBarItem> mItems = new ArrayList<ActionBarItem>();
	private Intent mHomeIntent;

	public ActionBar(Activity activity, OnActionBarListener listener) {
		super(activity);
		mActivity = activity;
		mListener = listener;
		setBackgroundColor(Color.rgb(0x2e, 0x5e, 0x2b));
		int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
		setMinimumHeight(height);

		mHomeButton = new ImageButton(activity);
		mHomeButton.setImageResource(R.drawable.gd_action_bar_home);
		mHomeButton.setContentDescription("Home");
		mHomeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mActivity.startActivity(getHomeIntent());
			}
		});
		Class<?> home = activity.getApplication() instanceof GDApplication
				? ((GDApplication) activity.getApplication()).getHomeActivityClass() : null;
		if (home == null || home == activity.getClass())
			mHomeButton.setVisibility(GONE);
		addView(mHomeButton, new LayoutParams(height, height));

		mTitleView = new TextView(activity);
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(18);
		mTitleView.setSingleLine();
		mTitleView.setPadding(height / 4, 0, 0, 0);
		LayoutParams lp = new LayoutParams(0, height, 1);
		mTitleView.setGravity(android.view.Gravity.CENTER_VERTICAL);
		addView(mTitleView, lp);
	}

	/** The bar above the screen's content. */
	public View wrap(View content) {
		LinearLayout root = new LinearLayout(mActivity);
		root.setOrientation(VERTICAL);
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		root.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setHomeIntent(Intent intent) {
		mHomeIntent = intent;
	}

	Intent getHomeIntent() {
		if (mHomeIntent == null) {
			mHomeIntent = new Intent(mActivity,
					((GDApplication) mActivity.getApplication()).getHomeActivityClass());
			mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return mHomeIntent;
	}

	public ActionBarItem newActionBarItem(Class<? extends ActionBarItem> klass) {
		try {
			ActionBarItem item = klass.newInstance();
			item.mContext = mActivity;
			return item;
		} catch (Exception e) {
			throw new IllegalArgumentException(klass.getName(), e);
		}
	}

	public void addItem(final ActionBarItem item, int itemId) {
		item.mItemId = itemId;
		final int position = mItems.size();
		mItems.add(item);
		View view = item.getItemView();
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mListener.onHandleActionBarItemClick(item, position);
			}
		});
		int height = getMinimumHeight();
		addView(view, new LayoutParams(height, height));
	}
}
