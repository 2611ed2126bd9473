/*
 * Shows the payment method for an order type as a button. When more than one method is available,
 * a click opens a list dialog to choose one. setOrderTypeId builds two parallel lists, ids and
 * labels, from the stored payment options of that order type. A selection sets the button label
 * and passes the id at the same index to the listener. setListener selects index 0 at once, so
 * setOrderTypeId must run before it, and before any click, or the lists are still null.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.database.PaymentOptions;
import com.norradex.inforino.core.database.PaymentOptionsDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Выбор способа оплаты заказа
 */
public class PaymentSelect extends LinearLayout implements View.OnClickListener, MaterialDialog.ListCallback {
    private Long mOrderTypeId;
    /**
     * Labels shown in the dialog; each index matches the same index in mPaymentIds.
     */
    private List<String> mPaymentOptions;
    private List<String> mPaymentIds;
    private InforinoButton mButton;

    private PaymentSelectListener mListener;

    /**
     * Установить ИД способа доставки. Доступные способы оплаты настраиваются там.
     * @param orderTypeOrderTypeId ИД способа доставки
     */
    public void setOrderTypeId(Long orderTypeOrderTypeId){
        mOrderTypeId = orderTypeOrderTypeId;
        mPaymentIds = new ArrayList<>();
        mPaymentOptions = new ArrayList<>();
        List<PaymentOptions> paymentOptionses = Core.getInstance().getDaoSession().getPaymentOptionsDao().queryBuilder()
                .where(PaymentOptionsDao.Properties.OrderTypeId.eq(mOrderTypeId)).list();
        // With no options stored, the control is hidden and cash is the only method, so index 0
        // still resolves.
        if (paymentOptionses.size() == 0) {
            // Для этого способа доставки варианты оплат не заданы - значит оплачивается по-старинке
            setVisibility(GONE);
            mPaymentIds.add(0, "cash");
            mPaymentOptions.add(0, "Наличными при получении");
        } else {
            setVisibility(VISIBLE);
            // Only the first matching row is used, even if the query returns several.
            PaymentOptions paymentOption = paymentOptionses.get(0);
            if (paymentOption.getPaymentCard()) {
                mPaymentIds.add("card");
                mPaymentOptions.add("Картой при получении");
            }
            // Online payment is added when the app id equals 1101 or when the row allows online
            // payment.
            if (Core.getInstance().getInforinoAppsId() == 1101 || paymentOption.getPaymentOnline())
            {
                mPaymentIds.add("online");
                mPaymentOptions.add("Картой прямо сейчас");
            }
            // Cash is forced when nothing else was added, so the lists are never empty. It is
            // inserted at index 0, which makes it the default that setListener selects whenever
            // cash is offered.
            if (mPaymentOptions.size() == 0 || paymentOption.getPaymentCash()) {
                mPaymentIds.add(0, "cash");
                mPaymentOptions.add(0, "Наличными при получении");
            }

            // The arrow image appears only when there is a real choice; 0 removes it for a single
            // option.
            mButton.setImage(mPaymentOptions.size() == 1 ? 0 : R.drawable.arr_o);
        }
    }

    public PaymentSelect(Context context) {
        this(context, null);
    }

    public PaymentSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentSelect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_payment_type, this);

        mButton = (InforinoButton) findViewById(R.id.c_pt_button);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With exactly one option, the click does nothing because there is nothing to pick.
        if (mPaymentOptions.size() != 1) {
            new MaterialDialog.Builder(getContext())
                    .title("Способ оплаты")
                    .items(mPaymentOptions)
                    .itemsCallback(this)
                    .show();
        }
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        // The same index i is read from both parallel lists, so the label and the reported id stay
        // paired.
        mButton.setText(mPaymentOptions.get(i));
        if (mListener != null) {
            mListener.updatePaymentMethod(mPaymentIds.get(i));
        }
    }


    public void setListener(PaymentSelectListener listener){
        this.mListener = listener;
        // Picks the first entry as the default and reports it to the new listener straight away.
        onSelection(null, null, 0, "");
    }

    public interface PaymentSelectListener {
        public void updatePaymentMethod(String paymentMethod);
    }
}
