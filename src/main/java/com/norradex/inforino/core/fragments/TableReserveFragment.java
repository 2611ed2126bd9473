/*
 * Builds a table-reservation form and sends the result to the API. The reservation settings set
 * each field's title, hint, visibility and required flag. The user picks a date and a time through
 * chained picker dialogs and picks an address from the stored addresses. Picking a date writes the
 * shared calendar and moves focus to the time field, whose focus listener opens the time picker;
 * that picker then moves focus to the guests field. On submit the fields are checked in form
 * order, a progress dialog is shown, and the asynchronous call reports back to this fragment,
 * which marks the dialog as succeeded or failed; closing it after success asks the activity to
 * perform the "start" action.
 */
package com.norradex.inforino.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.SimpleMonthAdapter;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.dto.ReserveTableSettings;
import com.norradex.inforino.core.api.dto.TableReservationDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for both pickers, the submit button, the network callback and the
 * progress dialog's close event, so every result lands back in this instance's fields.
 */
public class TableReserveFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, View.OnClickListener, Callback<ApiResponse>, RequestProgressDialog.OnDialogClosedListener {
    private KProgressHUD mProgress;
    private RequestProgressDialog mProgressDialog;
    private ReserveTableSettings mSettings;

    /**
     * Each field's visibility and required flag are set in onCreateView, and validateField
     * enforces a required field only while it is visible.
     */
    private PrefixedEditText mNameField, mPhoneField, mDateField,
            mTimeField, mGuestsField, mCommentField;

    private View mAddressGroup;
    private TextView mAddressHeader;
    private AppCompatButton mAddressSelectButton;
    private InforinoButton mCheckoutButton;
    private List<Address> mAddresses;
    private String[] mAddressesArray;
    /**
     * Starts as the app's current address id; onCreate and onCreateView may overwrite it, and
     * onClick sends it as the reservation's address.
     */
    private Long mSelectedAddressId = Core.getInstance().getAddressId();
    /**
     * Index into both mAddresses and mAddressesArray; -1 means no address has been chosen yet,
     * which makes submit open the address dialog instead of sending.
     */
    private int mSelectedIndex = -1;

    /**
     * Shared by both pickers: the date picker sets year, month and day and the time picker sets
     * hour and minute, so each keeps the other's part. It starts at the current moment and seeds
     * each picker's initial value.
     */
    private Calendar mSelectedDate = Calendar.getInstance();

    /**
     * Day without a leading zero, then a two-digit month and a four-digit year; the formatted text
     * is sent unchanged as the reservation date.
     */
    private SimpleDateFormat mDayFormat = new SimpleDateFormat("d.MM.yyyy", Locale.getDefault());
    /**
     * 24-hour clock, so hour 9 and minute 5 show as "09:05", and that text is sent as the
     * reservation time.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private PhoneNumberUtil mPhoneUtil;
    private PhoneNumberTextWatcher mTextWatcher;

    public static TableReserveFragment newInstance() {
        return new TableReserveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded synchronously from the local database; the same list backs the titles array, the
        // selection dialog and the single-address case in onCreateView.
        mAddresses = Core.getInstance().getDaoSession().getAddressDao().loadAll();
        // enumerate addresses: get title and check if current address in list
        mAddressesArray = new String[mAddresses.size()];
        for (int i = 0; i < mAddresses.size(); i++) {
            mAddressesArray[i] = mAddresses.get(i).getTitle();

            // The entry matching the current address id is selected; with exactly one stored
            // address, that entry is selected whatever its id.
            if (mAddresses.get(i).getId().longValue() == Core.getInstance().getAddressId() || mAddresses.size() == 1) {
                mSelectedAddressId = mAddresses.get(i).getId();
                mSelectedIndex = i;
            }
        }

        // Must exist before onCreateView runs, because the PhoneNumberTextWatcher constructor
        // reads mPhoneUtil.
        mPhoneUtil = PhoneNumberUtil.createInstance(getContext());
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int y, int m, int d) {
        // Only year, month and day change, so a time already picked is kept; m is in the same
        // zero-based form the picker was opened with from Calendar.MONTH.
        mSelectedDate.set(y, m, d);
        mDateField.setText(mDayFormat.format(mSelectedDate.getTime()));
        // Moving focus fires the time field's focus listener, which opens the time picker right
        // after a date is chosen.
        mTimeField.requestFocus();
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int h, int m) {
        mSelectedDate.set(Calendar.HOUR_OF_DAY, h);
        mSelectedDate.set(Calendar.MINUTE, m);
        mTimeField.setText(mTimeFormat.format(mSelectedDate.getTime()));
        // Moves focus to the guests field, which ends the date-then-time chain.
        mGuestsField.requestFocus();
    }

    @Override
    public void onClick(View v) {
        TableReservationDto orderDto = new TableReservationDto();

        // Fields are checked in form order and building stops at the first failure, which has
        // already shown its error and taken focus; hidden or optional fields pass even when empty.
        if (!validateField(mNameField)) return;
        orderDto.Name = mNameField.getText().toString();
        if (!validateField(mPhoneField)) return;
        // The country code and a space go in front of the field text, so code C and text 123 give
        // "C 123"; the same string is the field's prefix set in onCreateView.
        orderDto.Phone = Core.getInstance().getApplicationStyle().getCountryCode() + " " + mPhoneField.getText().toString();
        if (!validateField(mDateField)) return;
        orderDto.Date = mDateField.getText().toString();
        if (!validateField(mTimeField)) return;
        orderDto.Time = mTimeField.getText().toString();
        if (!validateField(mGuestsField)) return;
        orderDto.Guests = mGuestsField.getText().toString();
        if (!validateField(mCommentField)) return;
        orderDto.Comment = mCommentField.getText().toString();

        // When no address has been chosen, the selection dialog opens and nothing is sent; with a
        // single stored address, onCreate has already chosen it.
        if (mSelectedIndex == -1) {
            mAddressSelectButton.performClick();
            return;
        } else {
            orderDto.AddressId = mSelectedAddressId;
        }

        // Each message falls back to a string resource when the settings leave it empty; mSettings
        // was assigned in onCreateView, which must run before the button can be clicked.
        mProgressDialog = RequestProgressDialog.show(this,
                TextUtils.isEmpty(mSettings.message_sending) ? getString(R.string.sending_order) : mSettings.message_sending,
                TextUtils.isEmpty(mSettings.message_success) ? getString(R.string.order_accepted) : mSettings.message_success,
                TextUtils.isEmpty(mSettings.message_failure) ? getString(R.string.order_failed) : mSettings.message_failure);
        // HTTP error status codes are reported as failure in onResponse; transport failures reach
        // onFailure.
        Core.getInstance().getApiService().reserveTable(
                Core.getInstance().getInforinoAppsId(),
                2,
                "android", Core.getInstance().getDeviceId_2(),
                orderDto).enqueue(this);
    }

    private boolean validateField(PrefixedEditText field) {
        field.setError(null);
        // Only a visible, required, empty field fails; any earlier error is cleared first, so a
        // field that is now valid loses its old message.
        if (field.getVisibility() == View.VISIBLE && field.isRequired() && TextUtils.isEmpty(field.getText())) {
            field.setError(getString(R.string.required_field));
            field.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Only the status code decides the outcome; the ApiResponse body is not read, so any 2xx
        // reply counts as success whatever it contains.
        if (response.isSuccessful())
            mProgressDialog.success();
        else
            mProgressDialog.failure();
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // The dialog is switched to failure before the request URL and the exception are logged to
        // Crashlytics.
        mProgressDialog.failure();

        Crashlytics.log(Log.ERROR, "TableReserve", call.request().url().toString());
        Crashlytics.logException(t);
    }

    @Override
    public void onDialogClosed(boolean success) {
        // A failure only closes the dialog and leaves the form as it was.
        if (success)
            getBaseActivity().performAction("start");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_table_reserve, container, false);

        StyleHelper.setBodyBackground(rootView);

        // Read from the shared Core instance on each view creation, and onClick later uses
        // whatever values were present then.
        mSettings = Core.getInstance().TableReserveSettings;

        final TextView leadTitle = (TextView) rootView.findViewById(R.id.lead_title);

        // Titles and hints here and below keep their layout text when the setting is empty, while
        // visibility always follows the matching show or visible flag.
        if (!TextUtils.isEmpty(mSettings.lead_title))
            leadTitle.setText(mSettings.lead_title);

        leadTitle.setVisibility(mSettings.lead_title_show ? View.VISIBLE : View.GONE);

        mNameField = (PrefixedEditText) rootView.findViewById(R.id.reserve_name);
        mNameField.setVisibility(mSettings.name_visible ? View.VISIBLE : View.GONE);
        mNameField.setRequired(mSettings.name_required);

        mPhoneField = (PrefixedEditText) rootView.findViewById(R.id.reserve_phone);
        mPhoneField.setRequired(mSettings.phone_required);
        mPhoneField.setVisibility(mSettings.phone_visible ? View.VISIBLE : View.GONE);
        // The prefix is the same country code that onClick puts in front of the phone text.
        mPhoneField.setPrefix(Core.getInstance().getApplicationStyle().getCountryCode() + " ");
        mPhoneField.setShowOnFocus(true);

        // Region codes are upper case, so the locale is upper-cased before the formatter is built.
        mTextWatcher = new PhoneNumberTextWatcher(Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase());
        mPhoneField.addTextChangedListener(mTextWatcher);

        TextView orderTitle = (TextView) rootView.findViewById(R.id.order_title);

        if (!TextUtils.isEmpty(mSettings.order_title))
            orderTitle.setText(mSettings.order_title);

        orderTitle.setVisibility(mSettings.order_title_show ? View.VISIBLE : View.GONE);


        mDateField = (PrefixedEditText) rootView.findViewById(R.id.reserve_date);

        if (!TextUtils.isEmpty(mSettings.date_hint))
            mDateField.setHintCompat(mSettings.date_hint);

        mDateField.setRequired(mSettings.date_required);

        mDateField.setVisibility(mSettings.date_visible ? View.VISIBLE : View.GONE);

        // The picker opens whenever the field gains focus, and the field's text is written only by
        // onDateSet.
        mDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                            TableReserveFragment.this,
                            mSelectedDate.get(Calendar.YEAR),
                            mSelectedDate.get(Calendar.MONTH),
                            mSelectedDate.get(Calendar.DAY_OF_MONTH), false);
                    // The minimum date is today, so after picking a later day the user can still
                    // go back to an earlier one in this picker.
                    Calendar today = Calendar.getInstance();
                    datePickerDialog.setMinDate(new SimpleMonthAdapter.CalendarDay(
                            today.get(Calendar.YEAR),
                            today.get(Calendar.MONTH),
                            today.get(Calendar.DAY_OF_MONTH)));
                    datePickerDialog.show(getChildFragmentManager(), null);
                }
            }
        });

        mTimeField = (PrefixedEditText) rootView.findViewById(R.id.reserve_time);

        if (!TextUtils.isEmpty(mSettings.time_hint))
            mTimeField.setHintCompat(mSettings.time_hint);

        mTimeField.setRequired(mSettings.time_required);

        mTimeField.setVisibility(mSettings.time_visible ? View.VISIBLE : View.GONE);

        // Focus arrives either from a tap or from onDateSet, and the picker opens at the hour and
        // minute already stored in mSelectedDate.
        mTimeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                            TableReserveFragment.this,
                            mSelectedDate.get(Calendar.HOUR_OF_DAY),
                            mSelectedDate.get(Calendar.MINUTE),
                            true,
                            false);
                    timePickerDialog.show(getChildFragmentManager(), null);
                }
            }
        });

        mGuestsField = (PrefixedEditText) rootView.findViewById(R.id.reserve_guests);

        if (!TextUtils.isEmpty(mSettings.persons_hint))
            mGuestsField.setHintCompat(mSettings.persons_hint);

        mGuestsField.setRequired(mSettings.persons_required);

        mGuestsField.setVisibility(mSettings.persons_visible ? View.VISIBLE : View.GONE);

        mCommentField = (PrefixedEditText) rootView.findViewById(R.id.reserve_comment);

        if (!TextUtils.isEmpty(mSettings.comment_hint))
            mCommentField.setHintCompat(mSettings.comment_hint);

        mCommentField.setRequired(mSettings.comment_required);

        mCommentField.setVisibility(mSettings.comment_visible ? View.VISIBLE : View.GONE);

        mAddressHeader = (TextView) rootView.findViewById(R.id.reserve_address_header);

        // With fewer than two addresses there is nothing to choose, so the header is hidden
        // whatever the show flag says.
        mAddressHeader.setVisibility(mAddresses.size() < 2 ? View.GONE : (mSettings.address_title_show ? View.VISIBLE : View.GONE));

        if (!TextUtils.isEmpty(mSettings.address_title))
            mAddressHeader.setText(mSettings.address_title);

        mAddressGroup = rootView.findViewById(R.id.address_group);

        mAddressGroup.setVisibility(mAddresses.size() < 2 ? View.GONE : View.VISIBLE);

        // With fewer than two addresses the address group is hidden and the first stored address
        // becomes the reservation address.
        if (mAddresses.size() < 2) {
            mSelectedAddressId = mAddresses.get(0).getId();
        }

        mAddressSelectButton = (AppCompatButton) rootView.findViewById(R.id.reserve_address_button);

        // The button keeps its layout text until an address has been chosen.
        if (mSelectedIndex != -1) {
            mAddressSelectButton.setText(mAddresses.get(mSelectedIndex).getTitle());
        }

        // The dialog lists mAddressesArray with the current choice preselected; onClick also
        // triggers this listener when the user submits without an address.
        mAddressSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show address selection
                new MaterialDialog.Builder(getActivity())
                        .title(mAddressHeader.getText())
                        .items(mAddressesArray)
                        .itemsCallbackSingleChoice(mSelectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // which indexes mAddresses and mAddressesArray alike, because
                                // onCreate filled both in the same order.
                                mSelectedIndex = which;
                                Address selectedAddress = mAddresses.get(which);
                                mAddressSelectButton.setText(selectedAddress.getTitle());

                                mSelectedAddressId = selectedAddress.getId();

                                dialog.dismiss();
                                return true;
                            }
                        }).show();
            }
        });

        mCheckoutButton = (InforinoButton) rootView.findViewById(R.id.checkout_button);
        if (!TextUtils.isEmpty(mSettings.submit_text))
            mCheckoutButton.setText(mSettings.submit_text);

        // Submission is handled by this fragment's own onClick.
        mCheckoutButton.setOnClickListener(this);

        return rootView;
    }

    // Formats the phone text field as the user types
    public class PhoneNumberTextWatcher implements TextWatcher {
        /**
         * Set around this watcher's own s.replace call, so the text callbacks that call fires are
         * ignored.
         */
        private boolean mSelfChange = false;
        /**
         * Set once the user types or deletes a non-dialable character; afterTextChanged clears it
         * only when the text becomes empty.
         */
        private boolean mStopFormatting;
        /**
         * Holds the characters fed so far; reformat clears it and feeds the whole text again on
         * each change.
         */
        private AsYouTypeFormatter mFormatter;

        public PhoneNumberTextWatcher(String countryCode) {
            // A null region code throws IllegalArgumentException before any formatter is made.
            if (countryCode == null) throw new IllegalArgumentException();

            mFormatter = mPhoneUtil.getAsYouTypeFormatter(countryCode);
        }

        public PhoneNumberTextWatcher() {
            // Uses the country of the device's default locale as the region code.
            this(Locale.getDefault().getCountry());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Here s is the old text and the range from start of length count is about to be
            // removed, so deleting a separator stops formatting.
            if (mSelfChange || mStopFormatting) {
                return;
            }

            // If the user manually deletes any non-dialable characters, stop
            // formatting
            if (count > 0 && hasSeparator(s, start, count)) {
                stopFormatting();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (mSelfChange || mStopFormatting) {
                return;
            }
            // If the user inserts any non-dialable characters, stop formatting
            if (count > 0 && hasSeparator(s, start, count)) {
                // Here s is the new text and the checked range is what was inserted, so pasting
                // "1-2" stops formatting because of the dash.
                stopFormatting();
            }
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            if (mStopFormatting) {
                // Restart the formatting when all of the numbers have been
                // deleted by the user.
                mStopFormatting = s.length() != 0;
                return;
            }

            if (mSelfChange) {
                // Ignore the change caused by s.replace().
                return;
            }

            // Reformats from scratch and uses the cursor end to mark where the cursor belongs
            // among the dialable characters.
            String formatted = reformat(s, Selection.getSelectionEnd(s));
            // null means the text held no dialable characters, so it is left as it is.
            if (formatted != null) {
                // Read before the text is replaced, because the remembered position refers to the
                // formatted string.
                int rememberedPos = mFormatter.getRememberedPosition();
                mSelfChange = true;
                // Replacing the whole text fires this watcher again, and mSelfChange makes those
                // calls return early.
                s.replace(0, s.length(), formatted, 0, formatted.length());
                // The text could be changed by other TextWatcher after we change it. If we found the
                // text is not the one we were expecting, just give up calling setSelection().
                if (formatted.equals(s.toString())) {
                    Selection.setSelection(s, rememberedPos);
                }
                mSelfChange = false;
            }
        }

        /**
         * Each dialable character is fed to the formatter one step late, so the code already knows
         * whether the cursor lies after it and before the next dialable character; that character
         * is fed with its position remembered. For "12" with the cursor at 2, '1' is fed plainly
         * when '2' is seen, and '2' is fed after the loop with its position remembered. The result
         * is the formatter output after the last character, or null when there is none.
         */
        public String reformat(CharSequence s, int cursor) {
            // The index of char to the leftward of the cursor.
            int curIndex = cursor - 1;
            String formatted = null;
            mFormatter.clear();
            // 0 marks that no dialable character has been seen yet.
            char lastNonSeparator = 0;
            boolean hasCursor = false;
            int len = s.length();
            for (int i = 0; i < len; i++) {
                char c = s.charAt(i);
                if (PhoneNumberUtils.isNonSeparator(c)) {
                    if (lastNonSeparator != 0) {
                        formatted = getFormattedNumber(lastNonSeparator, hasCursor);
                        hasCursor = false;
                    }
                    lastNonSeparator = c;
                }
                // Checked after lastNonSeparator is updated, so the flag belongs to the nearest
                // dialable character at or before the cursor.
                if (i == curIndex) {
                    hasCursor = true;
                }
            }
            if (lastNonSeparator != 0) {
                formatted = getFormattedNumber(lastNonSeparator, hasCursor);
            }
            return formatted;
        }

        /**
         * The remembering variant lets afterTextChanged read the cursor's new place through
         * getRememberedPosition.
         */
        private String getFormattedNumber(char lastNonSeparator, boolean hasCursor) {
            return hasCursor ? mFormatter.inputDigitAndRememberPosition(lastNonSeparator)
                    : mFormatter.inputDigit(lastNonSeparator);
        }

        private void stopFormatting() {
            mStopFormatting = true;
            // Clearing drops the characters fed so far; reformat refills the formatter from the
            // full text once formatting resumes.
            mFormatter.clear();
        }

        private boolean hasSeparator(final CharSequence s, final int start,
                                     final int count) {
            // Checks the count characters starting at start; any character that is not dialable,
            // such as a space or a dash, counts as a separator.
            for (int i = start; i < start + count; i++) {
                char c = s.charAt(i);
                if (!PhoneNumberUtils.isNonSeparator(c)) {
                    return true;
                }
            }
            return false;
        }
    }
}
