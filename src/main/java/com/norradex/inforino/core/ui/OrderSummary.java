/*
 * Inflates a price breakdown table (subtotal, discount, bonuses, delivery, total) and fills it
 * from the shared Cart on refresh. The custom delivery price, bonus payment and order type alias
 * setters only store values, which show on the next refresh. setShortSummary instead re-runs
 * refresh(null) when the flag actually changes. Short mode shows only the subtotal row; full mode
 * works out the discount, delivery and total and decides which rows to show.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.DeliveryHelper;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.fragments.BaseCheckoutFragment;

public class OrderSummary extends TableLayout {
    private static final String TAG = OrderSummary.class.getSimpleName();

    /**
     * The constructor also resets this to "delivery" when the XML attribute is missing or empty.
     */
    private String mOrderTypeAlias = "delivery";
    /**
     * Zero means no override: for a delivery order type, refresh then takes the price from
     * DeliveryHelper.
     */
    private float mCustomDeliveryPrice;
    /**
     * The bonus amount paid, which is subtracted from the total in full mode.
     */
    private float mBonuses;
    private boolean mShortSummary;

    private View mSubtotalGroup;
    private View mDiscountGroup;
    private View mBonusesGroup;
    private View mDeliveryGroup;
    private View mTotalGroup;

    private TextView mSubtotalValue;
    private TextView mDiscountText;
    private TextView mDiscountValue;
    private TextView mBonusesValue;
    private TextView mDeliveryValue;
    private TextView mTotalValue;

    public OrderSummary(Context context) {
        this(context, null);
    }

    public OrderSummary(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The component layout is inflated into this table first, so the findViewById calls below
        // can find its rows.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_order_summary, this);

        // Атрибуты
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.OrderSummary);
            mShortSummary = a.getBoolean(R.styleable.OrderSummary_core_shortSummary, false);
            mOrderTypeAlias = a.getString(R.styleable.OrderSummary_core_orderType);
            if (TextUtils.isEmpty(mOrderTypeAlias))
                mOrderTypeAlias = "delivery";
            a.recycle();
        }

        // Views
        mSubtotalGroup = this.findViewById(R.id.cart_subtotal);
        mDiscountGroup = this.findViewById(R.id.cart_discount);
        mBonusesGroup = this.findViewById(R.id.cart_bonuses_group);
        mDeliveryGroup = this.findViewById(R.id.cart_delivery_price);
        mTotalGroup = this.findViewById(R.id.cart_total_group);

        mSubtotalValue = (TextView) this.findViewById(R.id.cart_subtotal_value);
        mDiscountText = (TextView) this.findViewById(R.id.cart_discount_text);
        mDiscountValue = (TextView) this.findViewById(R.id.cart_discount_value);
        mBonusesValue = (TextView) this.findViewById(R.id.cart_bonuses_value);
        mDeliveryValue = (TextView) this.findViewById(R.id.cart_delivery_price_value);
        mTotalValue = (TextView) this.findViewById(R.id.cart_total);
    }

    public void setShortSummary(boolean shortSummary){
        if (mShortSummary != shortSummary) {
            mShortSummary = shortSummary;
            // No order type is passed; full mode works it out from the alias, while short mode
            // hands null straight to Cart.
            refresh(null);
        }
    }

    public boolean isShortSummary(){
        return mShortSummary;
    }

    public void setOrderTypeAlias(String orderTypeAlias){
        this.mOrderTypeAlias = orderTypeAlias;
    }

    public String getOrderTypeAlias(){
        return mOrderTypeAlias;
    }

    public void refresh(BaseCheckoutFragment.OrderTypeEnum orderType) {
        float totalDiscount;
        float subtotal;
        float delivery = 0;
        float totalPrice;

        if (mShortSummary) {
            mSubtotalGroup.setVisibility(VISIBLE);
            mDiscountGroup.setVisibility(GONE);
            mBonusesGroup.setVisibility(GONE);
            mDeliveryGroup.setVisibility(GONE);
            mTotalGroup.setVisibility(GONE);

            // Short mode does not resolve the type from the alias, so a null orderType reaches
            // Cart as is.
            subtotal = Cart.getInstance().getTotalPrice(orderType);
            mSubtotalValue.setText(StyleHelper.getFormattedPrice(subtotal));
        } else {
            // A missing type is derived from the alias, so a caller can pass null and still get
            // type-specific prices.
            if (orderType == null && !TextUtils.isEmpty(getOrderTypeAlias()))
                orderType = BaseCheckoutFragment.OrderTypeEnum.fromString(getOrderTypeAlias());
            float discountPercent = OrderHelper.getDiscountPercent(getOrderTypeAlias());
            subtotal = Cart.getInstance().getTotalPrice(orderType, true);
            // The discount is the gap between the two Cart totals; for example, 1000 and 900 give
            // 100. The discount row appears only when this is positive.
            totalDiscount = subtotal - Cart.getInstance().getTotalPrice(orderType);
            // A custom price always wins when non-zero. With no custom price, delivery orders use
            // the DeliveryHelper price and all other types get 0.
            if (mCustomDeliveryPrice == 0 && orderType == BaseCheckoutFragment.OrderTypeEnum.OrderTypeDelivery)
                delivery = DeliveryHelper.getDeliveryPrice();
            else
                delivery = mCustomDeliveryPrice;
            // Example: subtotal 1000, discount 100, bonuses 50, delivery 150 gives 1000.
            // Subtracting the discount brings the figure back to the plain Cart total.
            totalPrice = subtotal - totalDiscount - mBonuses + delivery;

            if (totalDiscount > 0) {
                mDiscountGroup.setVisibility(VISIBLE);

                // The percentage shown comes from OrderHelper by alias, while the amount comes
                // from Cart, so the two are computed separately.
                mDiscountText.setText(getResources().getString(R.string.discount_format, discountPercent));
                mDiscountValue.setText(StyleHelper.getFormattedPrice(totalDiscount));
            } else {
                mDiscountGroup.setVisibility(GONE);
            }

            mBonusesGroup.setVisibility(mBonuses > 0 ? VISIBLE : GONE);

            // Row choice follows the alias string, not the resolved enum; any alias other than the
            // two cases hides the delivery row.
            switch (getOrderTypeAlias()) {
                case "delivery" :
                    if (!DeliveryHelper.isDeliveryFree()) {
                        mDeliveryGroup.setVisibility(VISIBLE);
                        mDeliveryValue.setText(StyleHelper.getFormattedPrice(delivery));
                    } else
                        mDeliveryGroup.setVisibility(GONE);
                    break;
                case "delivery_tc" :
                    // For "delivery_tc" the row depends only on a positive custom price, ignoring
                    // DeliveryHelper.
                    if (mCustomDeliveryPrice > 0) {
                        mDeliveryGroup.setVisibility(VISIBLE);
                        mDeliveryValue.setText(StyleHelper.getFormattedPrice(delivery));
                    } else
                        mDeliveryGroup.setVisibility(GONE);
                    break;
                default :
                    mDeliveryGroup.setVisibility(GONE);
            }

            mSubtotalValue.setText(StyleHelper.getFormattedPrice(subtotal));
            mBonusesValue.setText(StyleHelper.getFormattedPrice(mBonuses, false));
            mTotalValue.setText(StyleHelper.getFormattedPrice(totalPrice));

            // The subtotal row is shown only when a discount or delivery row sits between it and
            // the total. The total row is visible in full mode either way, and the bonuses row
            // does not count here.
            if (mDiscountGroup.getVisibility() == VISIBLE || mDeliveryGroup.getVisibility() == VISIBLE) {
                mSubtotalGroup.setVisibility(VISIBLE);
                mTotalGroup.setVisibility(VISIBLE);
            } else {
                mSubtotalGroup.setVisibility(GONE);
                mTotalGroup.setVisibility(VISIBLE);
            }
        }
    }

    public void setCustomDeliveryPrice(float price){
        mCustomDeliveryPrice = price;
    }

    public float getCustomDeliveryPrice(){
        return mCustomDeliveryPrice;
    }

    public void setBonusPay(float pay){
        this.mBonuses = pay;
    }

    public float getBonusPay(){
        return mBonuses;
    }
}
