/*
 * Header bar view with a left icon, a title and a clickable right icon, whose initial text and
 * drawables come from XML attributes. The constructor reads those into fields and inflates the
 * bar's layout into itself; onFinishInflate then finds the child views and copies the fields onto
 * them. Setters push a value to its child view only once that lookup has happened; earlier values
 * wait in the fields for onFinishInflate.
 */
package greendroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevo.android.greendroid.R;

public class MfeHeaderBar extends RelativeLayout {
    /**
     * True only while the constructor inflates the layout, so an onFinishInflate call made during
     * that inflation skips the child lookups.
     */
    private boolean mMerging = false;

    private ImageView mLeftIcon;
    private Drawable mLeftIconDrawable;
    private String mTitleText;
    private TextView mTitle;

    private ImageView mRightIcon;
    private Drawable mRightIconDrawable;

    /**
     * Two free integers and, below, a tag that callers can keep on the bar; nothing in the bar
     * reads them.
     */
    private int mState1;
    private int mState2;
    private Object mTag;

    private OnMfeHeaderBarListener mRightButtonClickListener;

    public interface OnMfeHeaderBarListener {
        public void OnMfeHeaderBarRightButtonClicked(MfeHeaderBar headerBar);
    }

    /**
     * Overrides View's tag accessors, so this tag lives in mTag and View's own tag slot is not
     * touched by these two methods.
     */
    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }

    public int getState1() {
        return mState1;
    }

    public void setState1(int mState1) {
        this.mState1 = mState1;
    }

    public int getState2() {
        return mState2;
    }

    public void setState2(int mState2) {
        this.mState2 = mState2;
    }

    public String getTitleText() {
        return mTitleText;
    }

    /**
     * Before onFinishInflate has run mTitle is null, and the text is kept for it to apply then.
     */
    public void setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
        if (mTitle != null) {
            mTitle.setText(mTitleText);
        }
    }

    public Drawable getLeftIconDrawable() {
        return mLeftIconDrawable;
    }

    /**
     * Same deferral as the title: shown now if the icon view exists, otherwise when
     * onFinishInflate finds it.
     */
    public void setLeftIconDrawable(Drawable mLeftIconDrawable) {
        this.mLeftIconDrawable = mLeftIconDrawable;
        if (mLeftIcon != null) {
            mLeftIcon.setImageDrawable(mLeftIconDrawable);
        }
    }

    public Drawable getRightIconDrawable() {
        return mRightIconDrawable;
    }

    public void setRightIconDrawable(Drawable mRightIconDrawable) {
        this.mRightIconDrawable = mRightIconDrawable;
        if (mRightIcon != null) {
            mRightIcon.setImageDrawable(mRightIconDrawable);
        }
    }

    public OnMfeHeaderBarListener getRightButtonClickListener() {
        return mRightButtonClickListener;
    }

    public void setRightButtonClickListener(OnMfeHeaderBarListener mRightButtonClickListener) {
        this.mRightButtonClickListener = mRightButtonClickListener;
    }	

    /**
     * Attached only to the right icon; a tap with no listener set does nothing.
     */
    private OnClickListener mClickHandler = new OnClickListener() {

        public void onClick(View v) {
            if (mRightButtonClickListener != null) {
                mRightButtonClickListener.OnMfeHeaderBarRightButtonClicked(MfeHeaderBar.this);
            }

        }
    };

    public MfeHeaderBar(Context context) {
        this(context, null);
    }

    public MfeHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MfeHeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // Attributes absent from XML, or all of them when attrs is null, come back as null text
        // and drawables.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.MfeHeaderBar, defStyle, 0);

        mTitleText = a.getString(R.styleable.MfeHeaderBar_titleText);
        mLeftIconDrawable = a.getDrawable(R.styleable.MfeHeaderBar_leftIconDrawable);
        mRightIconDrawable = a.getDrawable(R.styleable.MfeHeaderBar_rightIconDrawable);

        mMerging = true;
        // Inflating with this view as root adds the layout's views as children of the bar.
        LayoutInflater.from(context).inflate(R.layout.mfe_header_bar, this);
        mMerging = false;

        a.recycle();

        // built in code: nothing else finishes it
        if (attrs == null) {
            onFinishInflate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child lookups run on the XML-driven finish, or from the constructor for a bar built in
        // code. Any view id missing from the layout is simply skipped.
        if (!mMerging) {
            mLeftIcon = (ImageView) findViewById(R.id.mfe_header_bar_lefticon);
            if (mLeftIcon != null) {
                mLeftIcon.setImageDrawable(mLeftIconDrawable);
            }

            mRightIcon = (ImageView) findViewById(R.id.mfe_header_bar_righticon);
            if (mRightIcon != null) {
                mRightIcon.setImageDrawable(mRightIconDrawable);
                mRightIcon.setOnClickListener(mClickHandler);
            }

            mTitle = (TextView) findViewById(R.id.mfe_header_bar_title);
            if (mTitle != null) {
                mTitle.setText(mTitleText);
            }
        }
    }

}
