/*
 * Horizontal, centred row of MfeTitleBarItem image buttons. mItems holds the items in the order
 * added, and that order is the position reported to the listener. Adding and removing keep mItems
 * and the row's child views in step, and arrangeItems spreads the buttons evenly across a given
 * width.
 */
package greendroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sybevo.android.greendroid.R;

import java.util.LinkedList;

public class MfeTitleBar extends LinearLayout {
    public static final int NONE = 0;

    private boolean mMerging = false;
    private LinkedList<MfeTitleBarItem> mItems;
    private OnMfeTitleBarListener mOnTitleBarListener;

    public interface OnMfeTitleBarListener {
        public void onMfeTitleBarItemClicked(int itemPosition);
    }

    /**
     * Matches the clicked view against each item's button; the reported position is the index in
     * mItems, not the item id, and not the child index, which can differ if the inflated layout
     * adds views of its own.
     */
    private OnClickListener mClickHandler = new OnClickListener() {

        public void onClick(View v) {
            if (mOnTitleBarListener != null) {
                int size = mItems.size();
                for (int pos = 0; pos < size; pos++) {
                    MfeTitleBarItem item = mItems.get(pos);
                    View wrapper = item.getImageButton();
                    if (v == wrapper) {
                        mOnTitleBarListener.onMfeTitleBarItemClicked(pos);
                        return;
                    }
                }
            }
            
        }
    };

    public MfeTitleBar(Context context) {
        this(context, null);
    }

    public MfeTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MfeTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Creates the item list first, so it exists for every later call.
        initTitleBar();
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.MfeTitleBar, defStyle, 0);

        mMerging = true;
        LayoutInflater.from(context).inflate(R.layout.mfe_title_bar, this);
        mMerging = false;
        a.recycle();

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    private void initTitleBar() {
        mItems = new LinkedList<MfeTitleBarItem>();
    }

    /**
     * Gives each button equal side margins from the width the icons leave free, using the first
     * item's intrinsic drawable width for all, so that button needs a drawable. With windowWidth
     * 480, no padding and three 48-pixel icons, remaining is 336 and margin is 336 / 6 = 56; the
     * division truncates, and too small a width gives negative margins.
     */
    public void arrangeItems(int windowWidth) {
        int size = mItems.size();
        if (size < 1) {
            return;
        }
        int drawableWidth = mItems.get(0).getImageButton().getDrawable().getIntrinsicWidth();
        int remaining = windowWidth - this.getPaddingLeft() - this.getPaddingRight()
                - size * drawableWidth;
        int margin = remaining / (2 * size);
        for (MfeTitleBarItem item : mItems) {
            // Copies the button's width and height, then rewraps them as LinearLayout params so
            // the margins apply inside this row.
            MarginLayoutParams params = new MarginLayoutParams(item.getImageButton().getLayoutParams());
            params.setMargins(margin, 0, margin, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params);
            item.getImageButton().setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnMfeTitleBarListener(OnMfeTitleBarListener listener) {
        this.mOnTitleBarListener = listener;
    }

    public MfeTitleBarItem addItem(MfeTitleBarItem item) {
        return addItem(item, 0);
    }
    
    /**
     * A null item yields null. The one-argument form gives every item id 0.
     */
    public MfeTitleBarItem addItem(MfeTitleBarItem item, int itemId) {
        if (item == null) {
            return null;
        }
        item.setItemId(itemId);
        item.getImageButton().setOnClickListener(mClickHandler);
        this.addView(item.getImageButton(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mItems.add(item);
        return item;
    }

    public MfeTitleBarItem getItem(int position) {
            return 0 <= position && position < mItems.size() ? mItems.get(position) : null;
    }

    public void removeItem(MfeTitleBarItem item) {
        // An item not in the list gives index -1, which the range check below turns into a no-op.
        removeItem(mItems.indexOf(item));
    }

    public void removeItem(int position) {
        if (0 <= position && position < mItems.size()) {
            MfeTitleBarItem removed = mItems.remove(position);
            removeView(removed.getImageButton());
        }
    }
}
