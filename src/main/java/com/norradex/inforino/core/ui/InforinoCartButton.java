/*
 * Builds a cart control for one purchasable item: a centred label between minus and plus buttons,
 * all created in code and coloured from the application style. setPurchasable must run before any
 * click, because it supplies the item and the step that onClick passes to Cart.modifyOrder. The
 * count the cart returns goes to setCount, which redraws the label and shows or hides the side
 * buttons. In single-item mode the whole view acts as an in-cart toggle, and the side buttons stay
 * hidden.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norradex.inforino.core.AppType;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.dto.ApplicationStyle;

public class InforinoCartButton extends RelativeLayout implements View.OnClickListener {
    protected ImageButton mRemove;
    protected ImageButton mAdd;
    protected TextView mTextView;
    protected long mMenuItemId;

    protected int mCartResId = R.drawable.cart_alpha;
    private PurchasableHelper mPurchasable;
    /**
     * Step applied per click in multi-item mode. It stays 0 until setPurchasable runs, so the
     * label drawn during init shows the plain add-to-cart text.
     */
    private int mIncrement;
    /**
     * Set only in init and never changed afterwards.
     */
    private boolean mSingleItemMode;
    private ScrollView mScrollView;
    private View mTargetView;
    /**
     * Last count shown, kept equal to the cart's count through setCount by onClick and
     * setPurchasable.
     */
    protected int mCount;

    public InforinoCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Subclass hook; the colour it returns paints the label, both side buttons and this layout
     * alike.
     */
    protected int getBackgroundColor(ApplicationStyle style) {
        return style.getColor2();
    }

    protected void init(Context context, AttributeSet attrs) {
        setWillNotDraw(false);

        setClickable(true);
        setFocusable(true);
        setGravity(Gravity.CENTER);

        int textColor = Color.WHITE;
        int backgroundColor =  Color.WHITE;

        // In edit mode the style colour is not read, so the backgrounds stay white.
        if (!isInEditMode()) {
            ApplicationStyle style = Core.getInstance().getApplicationStyle();
            backgroundColor = getBackgroundColor(style);
        }

        // Single-item mode applies to the BeautyShop app type, or when the app id equals the fixed
        // value compared here.
        mSingleItemMode = Core.getInstance().getApplicationStyle().getApplicationType() == AppType.BeautyShop ||
            Core.getInstance().getInforinoAppsId() == 74629;

        LayoutParams params;
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);

        mTextView = new TextView(context, attrs);
        mTextView.setFocusable(false);
        mTextView.setClickable(false);
        mTextView.setLayoutParams(params);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundColor(backgroundColor);
        mTextView.setTextColor(textColor);
        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setHorizontallyScrolling(true);
        mTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.standard_padding_halve));
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mCartResId, 0, 0, 0);

        addView(mTextView);

        int touchAreaWidth = getResources().getDimensionPixelSize(R.dimen.touch_area);

        // Each side button gets a fixed touch-area width and the full height, pinned to the left
        // or right edge, while the label stays centred between them.
        params = new LayoutParams(touchAreaWidth, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);

        mRemove = new ImageButton(context);
        mRemove.setBackgroundColor(backgroundColor);
        mRemove.setImageResource(R.drawable.ic_minus);
        mRemove.setLayoutParams(params);

        addView(mRemove);

        params = new LayoutParams(touchAreaWidth, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);

        mAdd = new ImageButton(context);
        mAdd.setBackgroundColor(backgroundColor);
        mAdd.setImageResource(R.drawable.ic_plus);
        mAdd.setLayoutParams(params);

        addView(mAdd);

        setBackgroundColor(backgroundColor);
        // Starts at zero so the side buttons begin hidden; in single-item mode no other branch
        // ever makes them visible.
        setCount(0);

        mRemove.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Only redraws and never touches the cart. In multi-item mode a positive count, for example 3,
     * shows the add_to_cart_format text with 3 and reveals both side buttons. In single-item mode
     * a positive count shows the in-cart text with a remove icon. Zero or a negative count
     * restores the cart icon and hides the side buttons.
     */
    public void setCount(int count) {
        mCount = count;

        if (count > 0) {
            if (mSingleItemMode) {
                mTextView.setText(getResources().getString(R.string.in_cart));
                mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_btn_remove, 0, 0, 0);
            } else {
                mTextView.setText(getResources().getString(R.string.add_to_cart_format, count));
                mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRemove.setVisibility(VISIBLE);
                mAdd.setVisibility(VISIBLE);
            }
        } else {
            // With a package step of 6, the empty label shows the minimum-quantity text with 6
            // instead of the plain add text.
            if (mIncrement > 1) {
                mTextView.setText(getResources().getString(R.string.add_to_cart_min_format, mIncrement));
            } else {
                mTextView.setText(R.string.add_to_cart);
            }

            mTextView.setCompoundDrawablesWithIntrinsicBounds(mCartResId, 0, 0, 0);
            mRemove.setVisibility(GONE);
            mAdd.setVisibility(GONE);
        }
    }

    /**
     * Resets the step to 1, then uses the package amount only when it is above 1; an amount of 6
     * makes each plus or minus click change the cart by 6. The count shown is then loaded from the
     * cart.
     */
    public void setPurchasable(PurchasableHelper purchasable) {
        mPurchasable = purchasable;

        mIncrement = 1;

        if (mPurchasable.getPackageAmount() != null) {
            if (mPurchasable.getPackageAmount() > 1) {
                mIncrement = mPurchasable.getPackageAmount().intValue();
            }
        }

        setCount(Cart.getInstance().getCount(mPurchasable));
    }

    @Override
    public void onClick(View v) {
        int newCount = mCount;

        if (!mSingleItemMode) {
            if (v == mAdd || v == this) {
                newCount = Cart.getInstance().modifyOrder(mPurchasable, +mIncrement);
            } else if (v == mRemove) {
                newCount = Cart.getInstance().modifyOrder(mPurchasable, -mIncrement);
            }
        } else {
            // Single-item mode ignores the step and toggles: from 0 it adds one, otherwise it
            // removes one.
            if (mCount == 0) {
                newCount = Cart.getInstance().modifyOrder(mPurchasable, +1);
            } else {
                newCount = Cart.getInstance().modifyOrder(mPurchasable, -1);
            }
        }
        setCount(newCount);
    }
}
