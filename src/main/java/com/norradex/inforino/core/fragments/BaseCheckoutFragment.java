/*
 * Subclasses set mOrderTypeEnum and the view fields, call createOrder with their type, add what
 * their type needs and pass the result to sendOrder. The progress dialog created in sendOrder is
 * kept in a field so that the Retrofit callback, startPayment and the payment page's result can
 * all end it. When the user closes a successful dialog, onDialogClosed copies the cart into the
 * local order history, so the cart must still hold the sent order until then. mPaymentMethod
 * arrives from PaymentSelect through updatePaymentMethod and decides both the order's payment id
 * and whether a payment page opens.
 */
package com.norradex.inforino.core.fragments;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norradex.inforino.core.AnalyticsManager;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OrderHelper;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.OrderDto;
import com.norradex.inforino.core.api.v2.OrderPositionDto;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.database.OrderItem;
import com.norradex.inforino.core.database.OrderType;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.payments.BasePaymentActivity;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.PaymentSelect;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Common part of the five checkout screens: the payment method, the order built from the cart and
 * the user's fields, and sending it. A sent order is stored in the order history, the cart is
 * emptied and the app returns to the start screen once the user closes the success dialog.
 */
public class BaseCheckoutFragment extends BaseFragment implements PaymentSelect.PaymentSelectListener,
        RequestProgressDialog.OnDialogClosedListener {

    /**
     * Tag of the Crashlytics log line written when the request itself fails.
     */
    private static final String TAG = "BaseCheckoutFragment";

    /**
     * CheckoutFragment uses 123 and 124 for its own screens.
     */
    private static final int REQUEST_CODE_PAYMENT = 125;

    /**
     * Order types; toString() gives the server's alias of the type.
     */
    public enum OrderTypeEnum {
        /**
         * The alias is matched against the server's order types in createOrder and by fromString;
         * the number is what onDialogClosed stores in the history.
         */
        OrderTypeDelivery("delivery", 1),
        OrderTypePickup("pickup", 2),
        OrderTypePreOrder("preorder", 3),
        OrderTypeTC("delivery_tc", 4),
        OrderTypePost("delivery_post", 5);

        private final String mAlias;
        /**
         * The type number of a stored Order, as OrderHistoryFragment reads it.
         */
        private final int mHistoryType;

        OrderTypeEnum(String alias, int historyType) {
            mAlias = alias;
            mHistoryType = historyType;
        }

        /**
         * @return the type of the alias, or null for null or an unknown alias
         */
        @Nullable
        public static OrderTypeEnum fromString(String alias) {
            // A linear scan over the five constants; equals is called on the constant's own alias,
            // so a null argument matches nothing and returns null instead of throwing.
            for (OrderTypeEnum type : values()) {
                if (type.mAlias.equals(alias)) {
                    return type;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            // Because toString is overridden, name() is the way to get the Java constant name;
            // createOrder passes this alias to OrderHelper.getOrderType.
            return mAlias;
        }
    }

    /**
     * Set by the subclass; onDialogClosed reads it for the stored price and the history type.
     */
    protected OrderTypeEnum mOrderTypeEnum;
    protected PersonalGroup mPersonalGroup;
    protected PaymentSelect mPaymentOptions;
    /**
     * "cash", "card" or "online", as PaymentSelect reports it.
     */
    protected String mPaymentMethod;
    /**
     * Null on the preorder screen, which keeps its own comment field.
     */
    protected PrefixedEditText mCommentEdit;
    protected boolean mTermsShowed;
    protected OrderSummary mSummary;

    /**
     * Created in sendOrder and null until the first order is sent, which onActivityResult checks.
     */
    private RequestProgressDialog mProgressDialog;

    @Override
    public void updatePaymentMethod(String paymentMethod) {
        // Called by PaymentSelect; until then mPaymentMethod is null, so a null payment id is put
        // into the order and the online branch of sendOrder is skipped.
        mPaymentMethod = paymentMethod;
    }

    /**
     * Keeps the user's fields for the next form.
     */
    protected void saveDataToStorage() {
        mPersonalGroup.saveDataToStorage();
    }

    /**
     * The common part of an order: type, date, address, user, cart lines with the prices of the
     * type, sums, payment method, comment and promo code. Callers add what their type needs.
     */
    protected OrderDto createOrder(OrderTypeEnum type) {
        OrderDto order = new OrderDto();

        // An alias that OrderHelper does not know leaves the type id unset instead of failing.
        OrderType orderType = OrderHelper.getOrderType(type.toString());
        if (orderType != null) {
            order.setTypeId(orderType.getId());
        }
        order.setDate(new Date());
        order.setAddressId(Core.getInstance().getAddressId());
        order.setUser(mPersonalGroup.getUserDto());

        Cart cart = Cart.getInstance();
        // Subtotal and total both use the prices of this order type, and Discount is their
        // difference: a subtotal of 1000 and a total of 900 store a discount of 100.
        float subtotal = cart.getTotalPrice(type, true);
        // Computed last, so the cart lists the compliments that this total earns.
        float total = cart.getTotalPrice(type);
        for (PurchasableHelper item : cart.getOrderList()) {
            // One position for each distinct cart item, with its count and the prices of this
            // type.
            order.addPosition(new OrderPositionDto(item, cart.getCount(item), type));
        }
        order.Subtotal = subtotal;
        order.Discount = subtotal - total;
        order.setTotal(total);

        order.setPaymentMethodId(mPaymentMethod);

        // When the field exists its text is sent even if it is empty.
        if (mCommentEdit != null) {
            order.setAdditional(OrderDto.OrderAdditional.Comment, mCommentEdit.getText().toString());
        }
        // PromoCodeFragment stores the code without the "RU" that the server expects.
        String promoCode = PreferencesHelper.getContactPreferences().getString(PreferencesHelper.Contact.PROMO_CODE, "");
        // Without a stored code no promo entry is added.
        if (!TextUtils.isEmpty(promoCode)) {
            order.setAdditional(OrderDto.OrderAdditional.PromoCode, "RU" + promoCode);
        }

        return order;
    }

    /**
     * Sends the order and shows the progress and the result. With online payment the payment page
     * opens once the server has accepted the order, and the result waits for the payment.
     */
    protected void sendOrder(OrderDto order) {
        // The three strings are the texts for progress, acceptance and failure. The dialog is
        // stored before the request so that the callbacks can reach it.
        mProgressDialog = RequestProgressDialog.show(this, R.string.order_processing, R.string.order_accepted, R.string.order_failed);

        // The request runs asynchronously; both callbacks run later and act only through
        // mProgressDialog.
        getBaseActivity().getApiService().createOrder(Core.getInstance().getInforinoAppsId(), 2,
                "android", Core.getInstance().getDeviceId_2(), order).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse body = response.body();
                // Retrofit gives no body for a non-2xx reply, so a server message can only be
                // shown when a successful reply reports isSucceeded false. Every other failure
                // shows the generic text.
                if (!response.isSuccessful() || body == null || !body.isSucceeded()) {
                    String message = body != null ? body.getMessage() : null;
                    if (TextUtils.isEmpty(message)) {
                        mProgressDialog.failure();
                    } else {
                        mProgressDialog.failure(message);
                    }
                    return;
                }

                // Only the "online" method waits for a payment page; any other method ends the
                // dialog with success at once.
                if ("online".equals(mPaymentMethod)) {
                    startPayment(body.getPayload(PaymentDto.class));
                } else {
                    mProgressDialog.success();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // For a network or parsing failure, the request URL and the exception go to
                // Crashlytics before the generic failure is shown.
                Crashlytics.log(Log.ERROR, TAG, call.request().url().toString());
                Crashlytics.logException(t);
                mProgressDialog.failure();
            }
        });
    }

    /**
     * The server names the payment system of the order and the extras of its payment page.
     */
    private void startPayment(@Nullable PaymentDto payment) {
        Intent intent = null;
        // A missing payload or payment system skips intentFor; this case and a null from intentFor
        // both end in the success with a notice below.
        if (payment != null && payment.mPaymentSystem != null) {
            intent = BasePaymentActivity.intentFor(getContext(), payment.mPaymentSystem, payment.mParams);
        }
        if (intent == null) {
            // The order is accepted; only the payment page cannot be opened.
            mProgressDialog.success(getString(R.string.checkout_payment_unavailable));
        } else {
            // The result comes back through onActivityResult under REQUEST_CODE_PAYMENT.
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The server has the order whatever the payment's outcome, so it counts as sent; an unpaid
        // order is only noted.
        if (requestCode == REQUEST_CODE_PAYMENT && mProgressDialog != null) {
            // Reached only for the payment request code and only when this instance holds the
            // dialog from sendOrder. Any result other than success or cancellation is shown as a
            // failed payment, but still as a successful order.
            if (resultCode == BasePaymentActivity.RESULT_SUCCESS) {
                mProgressDialog.success();
            } else if (resultCode == BasePaymentActivity.RESULT_CANCELLED) {
                mProgressDialog.success(getString(R.string.checkout_payment_cancelled));
            } else {
                mProgressDialog.success(getString(R.string.checkout_payment_failed));
            }
        }
    }

    /**
     * After a success the order goes into the order history, the cart is emptied and the start
     * screen opens.
     */
    @Override
    public void onDialogClosed(boolean success) {
        // A dialog that did not end in success leaves the cart and the history untouched, so the
        // user can send the order again.
        if (!success) {
            return;
        }

        // The cart still holds the sent order here; its price and items are read before clean()
        // empties it at the end.
        Cart cart = Cart.getInstance();
        Order order = new Order();
        order.setDate(new Date());
        // The stored price is computed again from the cart with the same call that gave the
        // order's total in createOrder.
        order.setPrice(cart.getTotalPrice(mOrderTypeEnum));
        order.setType(mOrderTypeEnum.mHistoryType);
        // Inserted first so that it has the id that its items refer to.
        Core.getInstance().getDaoSession().getOrderDao().insert(order);

        // The order's item list is filled by hand, so the entity in memory matches the rows just
        // inserted.
        List<OrderItem> orderItems = order.getContents();
        for (PurchasableHelper item : cart.getOrderList()) {
            // Compliments are not bought; the cart adds them again to a repeated order.
            if (item.getType().equals(PurchasableHelper.Type.Compliment.getValue())) {
                continue;
            }
            OrderItem orderItem = new OrderItem();
            orderItem.setOrderId(order.getId());
            orderItem.setItemId(item.getId());
            orderItem.setItemType(item.getType());
            // The quantity is the cart count of this distinct item.
            orderItem.setQuantity(cart.getCount(item));
            // A repeated order rebuilds composites from their uuid and variants from the variant id.
            if (item.getType().equals(PurchasableHelper.Type.Composite.getValue())) {
                orderItem.setItemAddition(item.getUuid());
            } else if (item.getType().equals(PurchasableHelper.Type.Variant.getValue())) {
                orderItem.setItemAddition(item.getVariant().getId().toString());
            }
            // Each item row is inserted at once, with the order id taken from the insert above.
            Core.getInstance().getDaoSession().getOrderItemDao().insert(orderItem);
            orderItems.add(orderItem);
        }
        Core.getInstance().getDaoSession().getOrderDao().update(order);

        // The cart is emptied only after the history holds its items, since both read from it.
        cart.clean();
        Core.getInstance().getApplicationStyle().orderProcessed();
        Core.getAnalytics().logEvent(AnalyticsManager.Event.OrderCompleted);

        // Leaves checkout for the start screen.
        getBaseActivity().performAction("start");
    }

    /**
     * Payload of an accepted order: the payment system ("inforino" or "insales") and the extras
     * that its payment page reads (e.g. method_key, method_id).
     */
    private static class PaymentDto {
        /**
         * The serialized names are the keys of the server payload. Either field stays null when
         * the server leaves it out; startPayment checks only mPaymentSystem.
         */
        @Expose
        @SerializedName("payment_system")
        private String mPaymentSystem;

        @Expose
        @SerializedName("payment_params")
        private Map<String, String> mParams;
    }
}
