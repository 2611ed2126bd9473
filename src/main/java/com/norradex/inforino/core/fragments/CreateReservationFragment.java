/*
 * Shows a reservation form and sends it as a CreateAppointment API request. onCreateView fills the
 * contact fields from saved contact preferences, sets the address text or shows an address picker,
 * and binds three incremental fields (day, month, time) to one shared Calendar, mAppointmentDate.
 * Every increase, decrease and picker callback changes that Calendar in place. The checkout click
 * validates the required fields and the privacy checkbox, saves the contacts, builds the DTO and
 * opens a progress dialog that the API callbacks drive. onDialogClosed then either stores the cart
 * as a local Order and performs the "start" action, or enables the checkout button again.
 */
package com.norradex.inforino.core.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.SimpleMonthAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiRequest;
import com.norradex.inforino.core.api.dto.CreateAppointmentDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.AddressDao;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.database.OrderItem;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoButtonIconRight;
import com.norradex.inforino.core.ui.InforinoIncrementalField;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

public class CreateReservationFragment extends BaseFragment implements View.OnClickListener, ApiRequest.ResponseListener,
        RequestProgressDialog.OnDialogClosedListener, InforinoIncrementalField.ValueChangeDelegate,
        InforinoIncrementalField.OnShowPickerClickListener, DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    private static final String TAG = "CreateReservation";

    /**
     * Fields that validate() and the text watchers require to be non-empty; their order in the
     * array decides which empty field gets focus first.
     */
    private EditText[] mRequiredFields;

    private PrefixedEditText mPhoneEdit;
    private PrefixedEditText mNameEdit;
    private PrefixedEditText mEmailEdit;
    private PrefixedEditText mCommentEdit;
    private PrefixedEditText mSelectedAddress;
    private PrefixedEditText mPersonsNumber;
    private CheckBox mPrivacyAgree;
    private InforinoButton mCheckoutButton;

    private InforinoIncrementalField mAppointmentDateDay;
    private InforinoIncrementalField mAppointmentDateMonth;
    private InforinoIncrementalField mAppointmentDateTime;

    /**
     * The one Calendar that the day, month and time fields read and change; the DTO receives this
     * same object at checkout.
     */
    private Calendar mAppointmentDate;
    private DatePicker mDatePicker;

    /**
     * Set only when a checkout request has been built; the API callbacks report their result to
     * it.
     */
    private RequestProgressDialog mProgressDialog;
    /**
     * The address chosen in the picker; null until one is chosen.
     */
    private Long mAddressId;

    public static CreateReservationFragment newInstance() {
        return new CreateReservationFragment();
    }

    public CreateReservationFragment() {
    }

    @SuppressWarnings("unused")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_create_reservation, container, false);

        StyleHelper.setBodyBackground(rootView);
        SharedPreferences prefs = PreferencesHelper.getContactPreferences();

        // Контактные данные
        mPhoneEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_phone);
        // Each field is prefilled from the last checkout; a missing key gives an empty field,
        // which validate() later flags.
        mPhoneEdit.setText(prefs.getString("phone", ""));

        mNameEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_name);
        mNameEdit.setText(prefs.getString("name", ""));

        mEmailEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_email);
        mEmailEdit.setText(prefs.getString("email", ""));

        // Дата бронирования
        mAppointmentDate = Utils.getNormalizedCalendar();
        mAppointmentDateDay = (InforinoIncrementalField) rootView.findViewById(R.id.appointment_day);
        mAppointmentDateMonth = (InforinoIncrementalField) rootView.findViewById(R.id.appointment_month);
        mAppointmentDateTime = (InforinoIncrementalField) rootView.findViewById(R.id.appointment_time);
        mAppointmentDateDay.setValueChangeDelegate(this);
        mAppointmentDateDay.setOnShowPickerClickListener(this);
        mAppointmentDateMonth.setValueChangeDelegate(this);
        mAppointmentDateMonth.setOnShowPickerClickListener(this);
        mAppointmentDateTime.setValueChangeDelegate(this);
        mAppointmentDateTime.setOnShowPickerClickListener(this);
        // The month is stored zero-based, as Calendar returns it, so March gives 2; the time field
        // holds minutes since midnight, so 14:30 gives 14*60+30 = 870.
        mAppointmentDateDay.setValue(mAppointmentDate.get(Calendar.DAY_OF_MONTH));
        mAppointmentDateMonth.setValue(mAppointmentDate.get(Calendar.MONTH));
        mAppointmentDateTime.setValue(mAppointmentDate.get(Calendar.HOUR_OF_DAY) * 60 + mAppointmentDate.get(Calendar.MINUTE));

        // Данные доставки
        mSelectedAddress = (PrefixedEditText) rootView.findViewById(R.id.selected_address);
        // With no key listener the address can't be typed; only the code below or the picker fills
        // it, and as a required field it blocks checkout until then.
        mSelectedAddress.setKeyListener(null);
        mPersonsNumber = (PrefixedEditText) rootView.findViewById(R.id.checkout_persons);
        // Комментарий
        mCommentEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_comment);
        AddressDao addressDao = Core.getInstance().getDaoSession().getAddressDao();
        List<Address> mAddresses = addressDao.loadAll();
        InforinoButtonIconRight selectAddress = (InforinoButtonIconRight) rootView.findViewById(R.id.select_address);
        selectAddress.setOnClickListener(this);
        selectAddress.setVisibility(View.GONE);
        // In separate address mode the text comes from Core's address id; otherwise a single
        // stored address is shown directly, and zero or several addresses show the picker button
        // instead.
        if(Core.getInstance().getApplicationStyle().isSeparateAddressMode()){
            mSelectedAddress.setText(addressDao.load(Core.getInstance().getAddressId()).getAddress());
        } else {
            if (mAddresses.size() == 1) {
                mSelectedAddress.setText(mAddresses.get(0).getAddress());
            } else {
                selectAddress.setVisibility(View.VISIBLE);
            }
        }

        // Согласие с политикой конфиденциальности
        final CreateReservationFragment self = this;
        mPrivacyAgree = (CheckBox) rootView.findViewById(R.id.checkout_privacy);
        // Shows the required error as soon as the box is unchecked, the same error validate() sets
        // at checkout.
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    mPrivacyAgree.setError(self.getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });

        mRequiredFields = new EditText[]{mPhoneEdit, mNameEdit, mEmailEdit, mPersonsNumber, mSelectedAddress};
        // Gives live feedback: each required field shows or clears its error as its text changes,
        // before any checkout attempt.
        for (final EditText field : mRequiredFields) {
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        field.setError(self.getString(R.string.required_field));
                    } else {
                        field.setError(null);
                    }
                }
            });
        }

        // Checkout Button
        mCheckoutButton = (InforinoButton) rootView.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);

        TextView privacyButton = (TextView) rootView.findViewById(R.id.checkout_privacy_read);
        privacyButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        privacyButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Logs the resource name of the clicked view's id.
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));

        if (R.id.checkout_button == v.getId()) {
            // Nothing is saved or sent unless every required field is filled and the privacy box
            // is checked.
            if (validate()) {
                CreateAppointmentDto checkoutDto = new CreateAppointmentDto();
                checkoutDto.setAppsId(Core.getInstance().getInforinoAppsId());
                // Контактные данные
                SharedPreferences.Editor prefs = PreferencesHelper.getContactPreferences().edit();
                prefs.putString("phone", mPhoneEdit.getText().toString());
                checkoutDto.setPhone(mPhoneEdit.getText().toString());
                prefs.putString("name", mNameEdit.getText().toString());
                checkoutDto.setName(mNameEdit.getText().toString());
                prefs.putString("email", mEmailEdit.getText().toString());
                checkoutDto.setEmail(mEmailEdit.getText().toString());
                // commit() writes the preferences synchronously on the calling thread.
                prefs.commit();
                // Данные доставки
                if(Core.getInstance().getApplicationStyle().isSeparateAddressMode()){
                    checkoutDto.setAppointmentAddressId(Core.getInstance().getAddressId());
                } else {
                    // Outside separate address mode the address chosen in the picker is sent, or
                    // else the only stored one. This throws if no address is stored.
                    checkoutDto.setAppointmentAddressId(mAddressId != null ? mAddressId : Core.getInstance().getDaoSession().getAddressDao().loadAll().get(0).getId());
                }
                // Дата бронирования
                checkoutDto.setAppointmentDate(mAppointmentDate);
                checkoutDto.setTermsAccepted(mPrivacyAgree.isChecked());
                checkoutDto.setComments(mCommentEdit.getText().toString());


                // The button stays disabled while the request runs; onDialogClosed enables it
                // again only on failure, so the same reservation can't be sent twice.
                v.setEnabled(false);
                ApiRequest request = null;
                // The DTO's toString() output becomes the request body.
                String queryParams = checkoutDto.toString();
                Log.d(TAG, "Query: " + queryParams);
                try {
                    request = new ApiRequest.Builder()
                            .method(ApiRequest.Method.CreateAppointment)
                            .addParameter("device", "android")
                            .addParameter("udid", Core.getInstance().getDeviceId_2())
                            .setData(queryParams)
                            .build()
                    ;
                } catch (MalformedURLException e) {
                    Crashlytics.logException(e);
                }

                if (request != null) {
                    mProgressDialog = RequestProgressDialog.show(this, R.string.order_processing, R.string.order_accepted, R.string.order_failed);
                    // The fragment is the response listener, so the result arrives in
                    // onApiCallSuccess or onApiCallFailure.
                    request.getResponse(null, this);
                }
            }
        } else if (R.id.select_address == v.getId()) {
            // Addresses are reloaded on each click; the picker lists their titles, and the chosen
            // index selects both the stored id and the full address text.
            final List<Address> addresses = Core.getInstance().getDaoSession().getAddressDao().loadAll();
            String[] titles = new String[addresses.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = addresses.get(i).getTitle();
            }
            new AlertDialog.Builder(getActivity()).setItems(titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAddressId = addresses.get(which).getId();
                    mSelectedAddress.setText(addresses.get(which).getAddress());
                }
            }).show();
        } else if (R.id.checkout_terms_read == v.getId()) {
            BaseDialog.show(this, getString(R.string.checkout_terms), Core.getInstance().getApplicationStyle().getDeliveryText());
        } else if (R.id.checkout_privacy_read == v.getId()) {
            // Closing the privacy text checks the agreement box, which also clears its error
            // through the checked listener.
            BaseDialog.show(this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms()).
                    setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mPrivacyAgree.setChecked(true);
                        }
                    });
        }
    }

    /**
     * Checks every required field and then the privacy box without stopping at the first failure,
     * so all errors show at once. Focus goes to the first failing view, in array order and then
     * the checkbox. Returns true only when nothing failed.
     */
    private boolean validate() {
        boolean result = true;
        android.view.View focus = null;
        for (EditText field : mRequiredFields) {
            if (TextUtils.isEmpty(field.getText())) {
                result = false;
                field.setError(getString(R.string.required_field));
                if (focus == null) {
                    focus = field;
                }
            } else {
                field.setError(null);
            }
        }
        if (!mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            result = false;
            if (focus == null) {
                focus = mPrivacyAgree;
            }
        } else {
            mPrivacyAgree.setError(null);
        }

        if (focus != null) {
            focus.requestFocus();
        }

        return result;
    }

    @Override
    public void onApiCallSuccess(Object tag, Object result) {
        Log.d(TAG, "onApiCallSuccess");

        // Lets the progress dialog show its success state; the order is stored only once
        // onDialogClosed reports success.
        mProgressDialog.success();
    }

    @Override
    public void onApiCallFailure(Object tag, Exception error) {
        Log.d(TAG, "onApiCallFailure");

        // Lets the progress dialog show its failure state; nothing is stored.
        mProgressDialog.failure();
    }

    @Override
    public void onDialogClosed(boolean success) {
        Log.d(TAG, "onDialogClosed");

        // On success the cart becomes a local Order: the order row is inserted first so each item
        // can take its id, then the items are inserted and added to the order's contents, and
        // finally the order is updated and the cart cleaned.
        if(success) {
            Order order = new Order();
            order.setDate(new Date());
            order.setPrice(Cart.getInstance().getTotalPrice());
            Core.getInstance().getDaoSession().getOrderDao().insert(order);
            List<OrderItem> orderItems = order.getContents();
            for (PurchasableHelper item : Cart.getInstance().getOrderList()) {
                OrderItem orderItem = new OrderItem();
                orderItem.setOrderId(order.getId());
                orderItem.setItemId(item.getId());
                orderItem.setItemType(item.getType());
                // The quantity is the cart's count for that item.
                orderItem.setQuantity(Cart.getInstance().getCount(item));
                Core.getInstance().getDaoSession().getOrderItemDao().insert(orderItem);
                orderItems.add(orderItem);
            }
            Core.getInstance().getDaoSession().getOrderDao().update(order);
            Cart.getInstance().clean();

            Core.getInstance().getApplicationStyle().orderProcessed();

            ((BaseActivity)getActivity()).performAction("start");
        } else {
            // On failure the form keeps what was entered and the button becomes usable again for a
            // retry.
            mCheckoutButton.setEnabled(true);
        }
    }

    /**
     * Steps the shared Calendar and returns the changed field's new value in that field's own
     * units. Calendar carries overflow, so +1 day on 31 January gives 1 with the month now
     * February, and +15 minutes at 23:50 gives 5 (00:05) on the next day. Returns null for any
     * other field.
     */
    @Override
    public Integer increase(InforinoIncrementalField incrementalField) {
        if (incrementalField == mAppointmentDateDay) {
            mAppointmentDate.add(Calendar.DAY_OF_MONTH, 1);
            return mAppointmentDate.get(Calendar.DAY_OF_MONTH);
        } else if (incrementalField == mAppointmentDateMonth) {
            // Adding a month clamps the day, so 31 January plus one month gives the last day of
            // February.
            mAppointmentDate.add(Calendar.MONTH, 1);
            return mAppointmentDate.get(Calendar.MONTH);
        } else if(incrementalField == mAppointmentDateTime) {
            mAppointmentDate.add(Calendar.MINUTE, 15);
            return mAppointmentDate.get(Calendar.HOUR_OF_DAY) * 60 + mAppointmentDate.get(Calendar.MINUTE);
        }

        return null;
    }

    @Override
    public Integer decrease(InforinoIncrementalField incrementalField) {
        // Mirrors increase with negative steps; a result earlier than now is replaced in
        // getFormattedValue.
        if (incrementalField == mAppointmentDateDay) {
            mAppointmentDate.add(Calendar.DAY_OF_MONTH, -1);
            return mAppointmentDate.get(Calendar.DAY_OF_MONTH);
        } else if (incrementalField == mAppointmentDateMonth) {
            mAppointmentDate.add(Calendar.MONTH, -1);
            return mAppointmentDate.get(Calendar.MONTH);
        } else if(incrementalField == mAppointmentDateTime) {
            mAppointmentDate.add(Calendar.MINUTE, -15);
            return mAppointmentDate.get(Calendar.HOUR_OF_DAY) * 60 + mAppointmentDate.get(Calendar.MINUTE);
        }

        return null;
    }

    @Override
    public String getFormattedValue(InforinoIncrementalField incrementalField) {
        // A date before now is replaced by a fresh normalized calendar, so decreasing cannot leave
        // the reservation in the past.
        if (mAppointmentDate.before(Calendar.getInstance())) {
            mAppointmentDate = Utils.getNormalizedCalendar();
        }

        // A change in one field can change the others, as when a day past month end moves the
        // month, so each field refreshes the other two before returning its own text.
        if (incrementalField == mAppointmentDateDay) {
            mAppointmentDateTime.updateValue();
            mAppointmentDateMonth.updateValue();
            return Integer.toString(mAppointmentDate.get(Calendar.DAY_OF_MONTH));
        } else if (incrementalField == mAppointmentDateMonth) {
            mAppointmentDateTime.updateValue();
            mAppointmentDateDay.updateValue();
            // Month text is the localized long month name followed by the year.
            return String.format("%s %d", mAppointmentDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), mAppointmentDate.get(Calendar.YEAR));
        } else if(incrementalField == mAppointmentDateTime) {
            mAppointmentDateDay.updateValue();
            mAppointmentDateMonth.updateValue();
            // Minutes are zero-padded, so 9:05 shows as "9 : 05".
            return String.format("%d : %02d", mAppointmentDate.get(Calendar.HOUR_OF_DAY), mAppointmentDate.get(Calendar.MINUTE));
        }

        return null;
    }

    @Override
    public void onShowPickerClick(InforinoIncrementalField incrementalField) {
        // Day and month share one date picker opened at the current appointment date; the time
        // field opens a time picker at the current hour and minute.
        if (incrementalField == mAppointmentDateDay || incrementalField == mAppointmentDateMonth) {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, mAppointmentDate.get(Calendar.YEAR), mAppointmentDate.get(Calendar.MONTH), mAppointmentDate.get(Calendar.DAY_OF_MONTH), false);
            // The minimum date is today, so after picking a later day the user can still go back
            // to an earlier one in this picker.
            Calendar today = Calendar.getInstance();
            datePickerDialog.setMinDate(new SimpleMonthAdapter.CalendarDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)));
            datePickerDialog.show(getChildFragmentManager(), null);
        } else if (incrementalField == mAppointmentDateTime) {
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, mAppointmentDate.get(Calendar.HOUR_OF_DAY), mAppointmentDate.get(Calendar.MINUTE), true, false);
            timePickerDialog.show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int y, int m, int d) {
        // set(y, m, d) keeps the hour and minute already chosen; m has the zero-based month, the
        // same base the picker was opened with.
        mAppointmentDate.set(y, m, d);
        // Only day and month are refreshed here, and their getFormattedValue calls also refresh
        // the time field and replace a past date.
        mAppointmentDateDay.updateValue();
        mAppointmentDateMonth.updateValue();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Seconds and milliseconds keep whatever value the calendar already held.
        mAppointmentDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mAppointmentDate.set(Calendar.MINUTE, minute);
        mAppointmentDateTime.updateValue();
    }
}
