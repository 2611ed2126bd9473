/*
 * A quantity stepper bound to the shopping cart: plus, minus, the count label and an add-to-cart
 * button change an amount kept between a minimum and a maximum. updateView is the one place that
 * clamps the amount, switches which controls show, asks the listener to recalculate the price and
 * writes the amount to Cart. It writes to Cart only after a purchasable is attached and only when
 * the amount differs from the cart's count.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;

import java.util.Locale;

public class RoundPlusMinusControl extends LinearLayout {
    private Button mAddToCartButton;
    private LinearLayout mGroup;
    private TextView mAmountView;
    private ImageButton mBtnPlus;
    private ImageButton mBtnMinus;
    private Integer mAmount = 0;
    private Integer mMinimum = 0;
    private Integer mMaximum = 100;
    /**
     * Read from the app style when the view is constructed; when true, the amount at the minimum
     * shows only the add-to-cart button instead of the stepper.
     */
    private Boolean mZeroMode = Core.getInstance().getApplicationStyle().shouldUseToCartButton();
    private PurchasableHelper mEntry;

    private Listener mListener;

    public interface Listener {
        void updateView();
        void calculatePrice();
        void hideControls();
    }

    public RoundPlusMinusControl(Context context) {
        this(context, null);
    }

    public RoundPlusMinusControl(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundPlusMinusControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view, so the ids looked up below are found among its own children.
        inflater.inflate(R.layout.component_plus_minus_control, this);
        mAddToCartButton = (Button) findViewById(R.id.btn_add_to_cart);
        mAddToCartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
            }
        });
        mGroup = (LinearLayout) findViewById(R.id.group_plus_minus);
        mAmountView = (TextView) findViewById(R.id.cart_count);
        mAmountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
            }
        });
        mBtnMinus = (ImageButton) findViewById(R.id.btn_minus);
        mBtnMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decrease();
            }
        });
        mBtnPlus = (ImageButton) findViewById(R.id.btn_plus);
        mBtnPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                increase();
            }
        });
        // Runs before any listener or purchasable is set, so only visibility and the label change
        // here.
        updateView();
    }

    public void setZeroMode(boolean mode) {
        mZeroMode = mode;
        updateView();
    }

    public void updateView() {
        // The upper clamp runs before the lower one, so if the minimum were above the maximum the
        // minimum would win: with min 5, max 3 and amount 4, the amount ends at 5.
        if (mAmount >= mMaximum) {
            mAmount = mMaximum;
            mBtnPlus.setVisibility(View.INVISIBLE);
        } else {
            mBtnPlus.setVisibility(View.VISIBLE);
        }
        if (mAmount <= mMinimum) {
            mAmount = mMinimum;
            mBtnMinus.setVisibility(View.INVISIBLE);
            // At the minimum in zero mode the stepper group is hidden and only the add-to-cart
            // button shows; tapping it calls increase.
            if (mZeroMode) {
                mAddToCartButton.setVisibility(VISIBLE);
                mGroup.setVisibility(INVISIBLE);
            } else {
                mAddToCartButton.setVisibility(INVISIBLE);
                mGroup.setVisibility(VISIBLE);
            }

        } else {
            mBtnMinus.setVisibility(View.VISIBLE);
            mAddToCartButton.setVisibility(INVISIBLE);
            mGroup.setVisibility(VISIBLE);
        }
        if (mListener != null) {
            mListener.calculatePrice();
        }
        mAmountView.setText(String.format(Locale.getDefault(), "%d", mAmount));
        // Writing only when the values differ means the amount loaded by setPurchasable is not
        // written back unless clamping changed it: a cart count of 150 becomes 100 and is stored.
        if (mEntry != null && Cart.getInstance().getCount(mEntry) != mAmount) {
            Cart.getInstance().setOrder(mEntry, mAmount);
        }
    }

    public void increase() {
        mAmount++;
        if(mListener != null) {
            // The listener is told before the clamp in updateView below, so at amount 100 it sees
            // 101 during this call.
            mListener.updateView();
        }
        updateView();
    }

    public void decrease() {
        mAmount--;
        if(mListener != null) {
            mListener.updateView();
        }
        // Integer equals compares values: with minimum 0, going from 1 to 0 asks the listener to
        // hide its controls, while going from 0 to -1 does not and is clamped back to 0.
        if (mAmount.equals(mMinimum)) {
            if (mListener != null) {
                mListener.hideControls();
            }
        }
        updateView();
    }

    public void setAmount(Integer amount) {
        mAmount = amount;
        updateView();
    }

    public void setMinimum(Integer minimum) {
        mMinimum = minimum;
        updateView();
    }

    public Integer getAmount() {
        return mAmount;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public void setPurchasable(PurchasableHelper entry) {
        this.mEntry = entry;
        // Loads the amount from the cart; setAmount's updateView then clamps it.
        setAmount(Cart.getInstance().getCount(this.mEntry));
    }
}
