package greendroid.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.sybevo.android.greendroid.R;

/**
 * One title-bar entry owning its ImageButton. The button is inflated against the bar but not
 * attached. MfeTitleBar.addItem does the attaching.
 */
public class MfeTitleBarItem {
    /** The internal ImageButton to be used when presenting the item */
    private ImageButton mButton;
    
    protected Context mContext;
    protected MfeTitleBar mTitleBar;

    protected Drawable mDrawable;
    protected CharSequence mContentDescription;

    private int mItemId;

    public MfeTitleBarItem(MfeTitleBar titleBar, Drawable drawable,
            String contentDescription) {
        mContext = titleBar.getContext();
        mTitleBar = titleBar;
        mDrawable = drawable;
        mContentDescription = contentDescription;
        
        mButton = (ImageButton) createImageButton();
        mButton.setImageDrawable(mDrawable);
        mButton.setContentDescription(mContentDescription);
    }

    private View createImageButton() {
        // Passing the bar as the parent resolves the layout parameters, while false keeps the
        // button detached until addItem.
        return LayoutInflater.from(mContext).inflate(R.layout.mfe_title_bar_item, mTitleBar, false);
    }

    /**
     * Gets the icon for this item.
     *
     */
    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * Sets the icon for this item from a resource. The icon is shown on the
     * item's button.
     *
     */
    public MfeTitleBarItem setDrawable(int drawableId) {
        return setDrawable(mContext.getResources().getDrawable(drawableId));
    }
    
    /**
     * Sets the icon for this item. The icon is shown on the item's button.
     *
     */
    public MfeTitleBarItem setDrawable(Drawable drawable) {
        // This is a reference comparison. Passing the same Drawable instance again skips the
        // update, even if its state has changed.
        if (drawable != mDrawable) {
            mDrawable = drawable;
            mButton.setImageDrawable(mDrawable);
        }
        return this;
    }
    
    /**
     * Returns the content description to be used when referring to this item
     * using eye candy (such as talk back).
     *
     */
    public CharSequence getContentDescription() {
        return mContentDescription;
    }

    /**
     * Sets the content description to be used when referring to this item using
     * eye candy (such as talk back).
     *
     */
    public MfeTitleBarItem setContentDescription(int contentDescriptionId) {
        return setContentDescription(mContext.getString(contentDescriptionId));
    }
    
    /**
     * Sets the content description to be used when referring to this item using
     * eye candy (such as talk back).
     *
     */
    public MfeTitleBarItem setContentDescription(CharSequence contentDescription) {
        // This is also a reference comparison. An equal but distinct CharSequence still updates
        // the button.
        if (contentDescription != mContentDescription) {
            mContentDescription = contentDescription;
            mButton.setContentDescription(mContentDescription);
        }
        return this;
    }
    
    public ImageButton getImageButton() {
        return mButton;
    }

    /**
     * Package-private, so that only the title bar assigns ids when an item is added.
     */
    void setItemId(int itemId) {
        this.mItemId = itemId;
    }
    
    public int getItemId() {
        return mItemId;
    }
}
