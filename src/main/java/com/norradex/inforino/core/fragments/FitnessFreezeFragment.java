/*
 * A membership card freeze request form: it collects contact data, a card number, a start date, a
 * length in days, comments and a privacy agreement, then posts them to the API. onCreate merges
 * the stored freeze rules into one effective rule, whose minimum and maximum bound the length
 * stepper and whose conditions text is shown on request. onCreateView fills the contact fields
 * from saved preferences and wires the validation listeners. The checkout click validates the
 * form, saves the contacts back, builds a FreezeDto and sends it while a progress dialog is shown.
 * The API callbacks move that dialog to success or failure, and onDialogClosed either asks the
 * host activity to run "start" or re-enables the button.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.SimpleMonthAdapter;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiRequest;
import com.norradex.inforino.core.api.dto.FreezeDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.FreezeRule;
import com.norradex.inforino.core.database.FreezeRuleDao;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoIncrementalField;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.QueryBuilder;

import trikita.log.Log;

/**
 * One instance serves as the click, date-set, stepper-delegate, API-response and dialog-closed
 * listener, so all of these callbacks share the fields below.
 */
public class FitnessFreezeFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, InforinoIncrementalField.ValueChangeDelegate, ApiRequest.ResponseListener, RequestProgressDialog.OnDialogClosedListener {
    private static final String TAG = "Freeze";

    private PrefixedEditText mPhoneEdit;
    private PrefixedEditText mNameEdit;
    private PrefixedEditText mEmailEdit;
    private PrefixedEditText mCardNumber;
    private TextView mFreezeStart;
    /**
     * Stays false until the picker reports a day; validate() rejects the form while it is false,
     * because the start label holds no date before that.
     */
    private boolean mDateIsSet = false;
    private InforinoIncrementalField mFreezeLength;
    private PrefixedEditText mComments;
    private InforinoButton mCheckoutButton;
    private SimpleDateFormat mDateFormat;
    /**
     * Holds the merged rule built in onCreate. increase() and decrease() read its minimum and
     * maximum on every step, and the terms dialog shows its conditions.
     */
    private FreezeRule mEffectiveRule;
    /**
     * The order matters: validate() moves focus to the first empty field in this order (phone,
     * name, email, card).
     */
    private EditText[] mRequiredFields;
    private CheckBox mPrivacyAgree;
    /**
     * Assigned only when a request was built, right before it is sent, so the API callbacks that
     * use it follow that assignment.
     */
    private RequestProgressDialog mProgressDialog;
    /**
     * Holds both the day the picker opens on and the chosen start day, which onDateSet writes into
     * it.
     */
    private Calendar mAppointmentDate;

    /**
     * The arguments bundle is empty; the fragment reads everything it needs from Core and
     * preferences.
     */
    public static FitnessFreezeFragment newInstance() {
        Bundle args = new Bundle();

        FitnessFreezeFragment fragment = new FitnessFreezeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same pattern formats the label and, through that label's text, the start date sent
        // to the server, so the sent text follows the device locale.
        mDateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        // The common rule (address 0) comes first, the address-specific rule overrides it.
        QueryBuilder<FreezeRule> qb = Core.getInstance().getDaoSession().getFreezeRuleDao().queryBuilder();
        // The rows match address 0 or the current address, sorted by address id ascending, so the
        // common rule is at index 0 whenever it exists. If only the address rule exists, it lands
        // at index 0 and is used unchanged.
        qb.whereOr(FreezeRuleDao.Properties.AddressId.eq(0), FreezeRuleDao.Properties.AddressId.eq(Core.getInstance().getAddressId())).
                orderAsc(FreezeRuleDao.Properties.AddressId);
        List<FreezeRule> freezeRules = qb.list();
        if (freezeRules.size() > 0) {
            mEffectiveRule = freezeRules.get(0);
            if (freezeRules.size() > 1) {
                FreezeRule localRule = freezeRules.get(1);
                // Only positive, non-null address values override the common ones. For example,
                // common min 7 and max 30 with address min 14 and max 0 gives an effective min 14
                // and max 30.
                if (localRule.getDaysMinimum() != null && localRule.getDaysMinimum() > 0) {
                    mEffectiveRule.setDaysMinimum(localRule.getDaysMinimum());
                }
                if (localRule.getDaysMaximum() != null && localRule.getDaysMaximum() > 0) {
                    mEffectiveRule.setDaysMaximum(localRule.getDaysMaximum());
                }
                if (!TextUtils.isEmpty(localRule.getConditions())) {
                    mEffectiveRule.setConditions(localRule.getConditions());
                }
            }
        } else {
            // With no stored rule, a blank rule is used; its null bounds get the defaults below
            // and its conditions stay unset.
            mEffectiveRule = new FreezeRule();
        }
        // Check default values for the freeze rule.
        if (mEffectiveRule.getDaysMinimum() == null) {
            mEffectiveRule.setDaysMinimum(1);
        }
        if (mEffectiveRule.getDaysMaximum() == null) {
            mEffectiveRule.setDaysMaximum(60);
        }
   }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fitness_freeze, container, false);
        StyleHelper.setBodyBackground(rootView);
        // Contact values saved by an earlier checkout are prefilled; the empty string is the
        // fallback when none were saved.
        SharedPreferences prefs = PreferencesHelper.getContactPreferences();
        mPhoneEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_phone);
        mPhoneEdit.setText(prefs.getString("phone", ""));
        mNameEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_name);
        mNameEdit.setText(prefs.getString("name", ""));
        mEmailEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_email);
        mEmailEdit.setText(prefs.getString("email", ""));
        mCardNumber = (PrefixedEditText) rootView.findViewById(R.id.freeze_card_number);
        // The start date is kept at midnight so the date passed to the picker is a whole day.
        mAppointmentDate = Utils.getNormalizedMidnightCalendar(); // Force time to be midnight
        mFreezeStart = (TextView) rootView.findViewById(R.id.freeze_from);
        mFreezeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on mAppointmentDate, which is today until a day is chosen and
                // the chosen day afterwards.
                DatePickerDialog dateDialog = DatePickerDialog.newInstance(FitnessFreezeFragment.this,
                        mAppointmentDate.get(Calendar.YEAR), mAppointmentDate.get(Calendar.MONTH), mAppointmentDate.get(Calendar.DAY_OF_MONTH), false);
                // The earliest selectable day is today, so after a choice the picker can still go
                // back to an earlier day.
                Calendar today = Calendar.getInstance();
                dateDialog.setMinDate(new SimpleMonthAdapter.CalendarDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)));
                dateDialog.show(getChildFragmentManager(), null);
            }
        });
        mFreezeLength = (InforinoIncrementalField) rootView.findViewById(R.id.freeze_length);
        mFreezeLength.setValueChangeDelegate(this);
        // The stepper starts at the effective minimum; this needs onCreate to have built
        // mEffectiveRule first.
        mFreezeLength.setValue(mEffectiveRule.getDaysMinimum());
        mComments = (PrefixedEditText) rootView.findViewById(R.id.checkout_comment);
        mPrivacyAgree = (CheckBox) rootView.findViewById(R.id.checkout_privacy);
        mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The error shows at once on uncheck and clears on check, matching what validate()
                // does on submit.
                if (!isChecked) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });
        // validation
        mRequiredFields = new EditText[]{mPhoneEdit, mNameEdit, mEmailEdit, mCardNumber};
        // Each required field gets a watcher that shows or clears the required-field error after
        // every edit, so errors update before submit too.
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
                        field.setError(getString(R.string.required_field));
                    } else {
                        field.setError(null);
                    }
                }
            });
        }
        mCheckoutButton = (InforinoButton) rootView.findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);
        TextView privacyButton = (TextView) rootView.findViewById(R.id.checkout_privacy_read);
        privacyButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        privacyButton.setOnClickListener(this);
        TextView termsButton = (TextView) rootView.findViewById(R.id.checkout_terms_read);
        termsButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
        termsButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // getResourceName turns the view id into its resource name for the debug log.
        Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));

        if (R.id.checkout_button == v.getId()) {
            // When validation fails, validate() has already marked the fields and moved focus, so
            // nothing else happens here.
            if (validate()) {
                // Construct request
                FreezeDto checkoutDto = new FreezeDto();
                checkoutDto.setAppsId(Core.getInstance().getInforinoAppsId());
                // Store the contact data in the preferences.
                SharedPreferences.Editor prefs = PreferencesHelper.getContactPreferences().edit();
                // The contacts are saved before sending, so the next visit is prefilled even if
                // the request fails.
                prefs.putString("phone", mPhoneEdit.getText().toString());
                checkoutDto.setPhone(mPhoneEdit.getText().toString());
                prefs.putString("name", mNameEdit.getText().toString());
                checkoutDto.setName(mNameEdit.getText().toString());
                prefs.putString("email", mEmailEdit.getText().toString());
                checkoutDto.setEmail(mEmailEdit.getText().toString());
                // commit() writes synchronously on this thread before the request is built.
                prefs.commit();
                // In case of multi-address, leave the correct address id.
                if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
                    checkoutDto.setAppointmentAddressId(Core.getInstance().getAddressId());
                } else {
                    // Otherwise use first address.
                    checkoutDto.setAppointmentAddressId(((Address) Core.getInstance().getDaoSession().getAddressDao().loadAll().get(0)).getId());
                }
                checkoutDto.setCardNumber(mCardNumber.getText().toString());
                // The label text, for example the day number, month name and year, is sent as the
                // start date rather than the Calendar value.
                checkoutDto.setStartDate(mFreezeStart.getText().toString());
                checkoutDto.setDaysCount(mFreezeLength.getValue());
                checkoutDto.setTermsAccepted(mPrivacyAgree.isChecked());
                checkoutDto.setComments(mComments.getText().toString());
                // The button is disabled to block a second submit; onDialogClosed re-enables it
                // only after a failure.
                v.setEnabled(false);
                // Execute the request
                ApiRequest request = null;
                // The DTO's toString() output becomes the request body and is also logged.
                String queryParams = checkoutDto.toString();
                Log.d(TAG, "Query: " + queryParams);
                try {
                    // If building the URL throws, the exception goes to Crashlytics, request stays
                    // null, and no dialog is shown or request sent.
                    request = new ApiRequest.Builder().method(ApiRequest.Method.PostFreezeRequest).
                            addParameter("device", "android").
                            addParameter("udid", Core.getInstance().getDeviceId_2()).
                            setData(queryParams).
                            build();
                } catch (MalformedURLException e) {
                    Crashlytics.logException(e);
                }
                if (request != null) {
                    // The dialog is created before getResponse is called, so onApiCallSuccess and
                    // onApiCallFailure can drive mProgressDialog.
                    mProgressDialog = RequestProgressDialog.show(this, R.string.order_processing, R.string.order_accepted, R.string.order_failed);
                    request.getResponse(null, this);
                }
            }
        } else if (R.id.checkout_terms_read == v.getId()) {
            // The title is a fixed literal, and the text is the merged conditions, which may be
            // the address rule's.
            BaseDialog.show(this, "Условия заморозки карты", mEffectiveRule.getConditions());
        } else if (R.id.checkout_privacy_read == v.getId()) {
            BaseDialog dialog = BaseDialog.show(this,
                    getString(R.string.checkout_privacy),
                    Core.getInstance().getApplicationStyle().getPrivacyTerms());
            // Closing the privacy text in any way checks the agreement box, and the checkbox
            // listener then clears its error.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPrivacyAgree.setChecked(true);
                }
            });
        }
    }

    /**
     * Every check runs, even after one fails, so all invalid inputs are marked at once. Only the
     * first invalid one gets focus: required fields first, then the date, then the agreement.
     */
    private boolean validate() {
        boolean result = true;
        View focus = null; // First invalid field
        for (final EditText field : mRequiredFields) {
            // Validate presence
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
        // Validate date
        if (!mDateIsSet) {
            // The date label's error is cleared only by onDateSet, not here.
            result = false;
            mFreezeStart.setError(getString(R.string.required_field));
            if (focus == null) {
                focus = mFreezeStart;
            }
        }
        // Validate agreements
        if (!mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            result = false;
            if (focus == null) {
                focus = mPrivacyAgree;
            }
        } else {
            mPrivacyAgree.setError(null);
        }
        // Focus is requested only on a failure; when every check passes, focus stays where it was.
        if (focus != null) {
            focus.requestFocus();
        }
        return result;
    }

    // DatePicker
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // The flag is set before the label text, so the next validate() accepts the date.
        mDateIsSet = true;
        // Only year, month and day change, so the midnight time from getNormalizedMidnightCalendar
        // is kept.
        mAppointmentDate.set(year, monthOfYear, dayOfMonth);
        mFreezeStart.setText(mDateFormat.format(mAppointmentDate.getTime()));
        mFreezeStart.setError(null);
    }

    // IncrementalField interface
    @Override
    public Integer increase(InforinoIncrementalField incrementalField) {
        // The stepper stops at the maximum: with a maximum of 60, a value of 59 becomes 60 and 60
        // stays 60.
        Integer result = incrementalField.getValue();
        if (result < mEffectiveRule.getDaysMaximum()) {
            result++;
        }
        return result;
    }

    @Override
    public Integer decrease(InforinoIncrementalField incrementalField) {
        Integer result = incrementalField.getValue();
        // The stepper stops at the minimum: with a minimum of 14, a value of 15 becomes 14 and 14
        // stays 14.
        if (result > mEffectiveRule.getDaysMinimum()) {
            result--;
        }
        return result;
    }

    @Override
    public String getFormattedValue(InforinoIncrementalField incrementalField) {
        // The count picks the plural form of the freeze_days resource and also fills its number
        // placeholder, so the unit word agrees with the count in the device language.
        return getResources().getQuantityString(R.plurals.freeze_days, incrementalField.getValue(), incrementalField.getValue());
    }

    // Callbacks
    @Override
    public void onApiCallSuccess(Object tag, Object result) {
        Log.d(TAG, "onApiCallSuccess");
        // Success only updates the progress dialog; the next step happens when that dialog reports
        // its close through onDialogClosed.
        mProgressDialog.success();
    }

    @Override
    public void onApiCallFailure(Object tag, Exception error) {
        Log.d(TAG, "onApiCallFailure");
        // Failure only updates the dialog; the button stays disabled until the dialog closes.
        mProgressDialog.failure();
    }

    @Override
    public void onDialogClosed(boolean success) {
        Log.d(TAG, "onDialogClosed");
        // A success hands control to the host activity's "start" action, while a failure leaves
        // the form filled and lets the user submit again.
        if (success) {
            ((BaseActivity) getActivity()).performAction("start");
        } else {
            mCheckoutButton.setEnabled(true);
        }
    }
}
