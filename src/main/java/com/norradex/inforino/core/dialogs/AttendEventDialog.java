/*
 * Shows one schedule event loaded from the database by id and lets the user switch between its
 * description and three action panels: a reminder, a calendar entry and an enrollment form.
 * onCreateView builds the view and seeds each panel from stored state: an existing reminder, a
 * calendar event, a local enrollment marker and saved contact details. The toggle buttons call
 * changeState, which hides the previous panel, shows the new one and records it in mState. The OK
 * button calls commit, which acts on the current panel. Enrollment goes through an API request and
 * a RequestProgressDialog, whose close callback updates the local enrollment marker and closes
 * this dialog.
 */
package com.norradex.inforino.core.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.DaoSession;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.Utils;
import com.norradex.inforino.core.api.ApiRequest;
import com.norradex.inforino.core.api.dto.AttendEventDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.EnrolledTemp;
import com.norradex.inforino.core.database.ScheduleEvent;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoIncrementalField;
import com.norradex.inforino.core.ui.InforinoTintedToggleButton;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import trikita.log.Log;

public class AttendEventDialog extends DialogFragment implements View.OnClickListener,
        ApiRequest.ResponseListener, RequestProgressDialog.OnDialogClosedListener {

    private static final String TAG = "AttendEventDialog";
    /**
     * Arguments key for the event id, read back in onCreate.
     */
    private static final String ARG_EVENT_ID = "ARG_EVENT_ID";

    /**
     * Primary key of the event, 0 if no arguments were supplied; also the key of the EnrolledTemp
     * row and the id sent in the enrollment request.
     */
    private long mEventId;
    /**
     * Loaded in onCreateView; every reminder, calendar and removal action passes it to Utils.
     */
    private ScheduleEvent mEvent;

    private View mEnrollView;
    private InforinoTintedToggleButton mEnrollButton;
    private PrefixedEditText mPhoneEdit;
    private PrefixedEditText mNameEdit;
    private PrefixedEditText mEmailEdit;
    private CheckBox mPrivacyAgree;
    /**
     * Phone, name and email in that order; validate walks them in this order, so the first empty
     * one gets focus.
     */
    private EditText[] mRequiredFields;

    private View mReminderView;
    private InforinoTintedToggleButton mRemindButton;
    private InforinoIncrementalField mHours;
    private InforinoIncrementalField mMinutes;
    private InforinoButton mReminderRemoveButton;
    /**
     * Id from Utils.getEventReminder when a reminder already exists, else null; commit uses it to
     * decide whether the old reminder is deleted before inserting.
     */
    private Long mCalendarEventReminderId;

    private View mCalendarView;
    private InforinoTintedToggleButton mCalendarButton;
    private InforinoButton mCalendarRemoveButton;
    /**
     * Non-null when Utils.getCalendarEvent found an existing entry; commit then deletes that entry
     * before inserting a new one.
     */
    private Long mCalendarEventId;

    private TextView mDescriptionView;

    private ImageButton mCloseButton;
    private InforinoButton mOkButton;

    /**
     * Current panel; starts as Description and is changed only by changeState, while commit and
     * remove branch on it.
     */
    private State mState;

    /**
     * Set only when an enrollment request is sent; the API callbacks report to it.
     */
    private RequestProgressDialog mProgressDialog;

    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Puts the event id into the arguments so it is restored with the fragment; the Long is
     * unboxed by putLong, so it must not be null.
     */
    public static AttendEventDialog newInstance(Long eventId) {
        AttendEventDialog fragment = new AttendEventDialog();
        Bundle args = new Bundle();
        args.putLong(ARG_EVENT_ID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept only in a field and called from onDismiss after the framework's own handling.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to 0 when the key is absent.
            mEventId = getArguments().getLong(ARG_EVENT_ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_schedule, container, false);

        // The event is read synchronously through the DAO session using the id from onCreate.
        mEvent = Core.getInstance().getDaoSession().getScheduleEventDao().load(mEventId);

        // Day and short month name in the device locale; the event's time string is appended after
        // a comma.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());

        TextView title = (TextView) rootView.findViewById(R.id.schedule_title);
        title.setText(mEvent.getTitle());

        TextView dateView = (TextView) rootView.findViewById(R.id.schedule_date);
        dateView.setText(String.format("%s, %s", dateFormat.format(mEvent.getDate()), mEvent.getTime()));

        mCloseButton = (ImageButton) rootView.findViewById(R.id.dialog_close);
        mCloseButton.setOnClickListener(this);

        mOkButton = (InforinoButton) rootView.findViewById(R.id.dismiss_button);
        mOkButton.setOnClickListener(this);

        mDescriptionView = (TextView) rootView.findViewById(R.id.schedule_description);

        // panels shown for each state
        mReminderView = rootView.findViewById(R.id.schedule_remind_group);
        mCalendarView = rootView.findViewById(R.id.schedule_calendar_group);
        mEnrollView = rootView.findViewById(R.id.schedule_enroll_group);

        View buttonsView = rootView.findViewById(R.id.schedule_buttons_group);

        // Start moment is the event date plus getStartTime seconds, e.g. 36000 adds ten hours; if
        // that is before the current time from the same helper, the buttons group is hidden.
        Calendar cal = Utils.getNormalizedCalendar();
        cal.setTime(mEvent.getDate());
        cal.add(Calendar.SECOND, mEvent.getStartTime());

        if (cal.getTime().before(Utils.getNormalizedCalendar().getTime())) {
            buttonsView.setVisibility(View.GONE);
        }

        mDescriptionView.setText(mEvent.getDescription());

        mHours = (InforinoIncrementalField) rootView.findViewById(R.id.remind_hours);
        mMinutes = (InforinoIncrementalField) rootView.findViewById(R.id.remind_minutes);
        mReminderRemoveButton = (InforinoButton) rootView.findViewById(R.id.reminder_remove_button);
        mReminderRemoveButton.setOnClickListener(this);

        mCalendarRemoveButton = (InforinoButton) rootView.findViewById(R.id.calendar_remove_button);
        mCalendarRemoveButton.setOnClickListener(this);

        mRemindButton = (InforinoTintedToggleButton) rootView.findViewById(R.id.remind_button);
        mRemindButton.setOnClickListener(this);

        mEnrollButton = (InforinoTintedToggleButton) rootView.findViewById(R.id.create_appointment_button);
        mEnrollButton.setOnClickListener(this);

        mCalendarButton = (InforinoTintedToggleButton) rootView.findViewById(R.id.add_to_calendar_button);
        mCalendarButton.setOnClickListener(this);

        SharedPreferences contact = PreferencesHelper.getContactPreferences();

        mPhoneEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_phone);
        mPhoneEdit.setText(contact.getString("phone", ""));

        mNameEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_name);
        mNameEdit.setText(contact.getString("name", ""));

        mEmailEdit = (PrefixedEditText) rootView.findViewById(R.id.checkout_email);
        mEmailEdit.setText(contact.getString("email", ""));

        mPrivacyAgree = (CheckBox) rootView.findViewById(R.id.checkout_privacy);
        // Sets or clears the required-field error live as the box is toggled; validate applies the
        // same rule on submit.
        mPrivacyAgree.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    mPrivacyAgree.setError(getString(R.string.required_field));
                } else {
                    mPrivacyAgree.setError(null);
                }
            }
        });

        mRequiredFields = new EditText[]{mPhoneEdit, mNameEdit, mEmailEdit};

        // Each required field shows an error as soon as it becomes empty; the loop variable is
        // final because the anonymous watcher captures it.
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

        DaoSession daoSession = Core.getInstance().getDaoSession();
        boolean eventEnrollment;

        // In separate-address mode the current address's own enrollment flag wins when the address
        // exists and the flag is set; otherwise the application style setting is used.
        if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
            Address address = daoSession.getAddressDao().load(Core.getInstance().getAddressId());
            if (address == null || address.getEventEnrollment() == null) {
                eventEnrollment = Core.getInstance().getApplicationStyle().isEventEnrollmentEnabled();
            } else {
                eventEnrollment = address.getEventEnrollment();
            }
        } else {
            eventEnrollment = Core.getInstance().getApplicationStyle().isEventEnrollmentEnabled();
        }

        // Only the enroll toggle is hidden; the enroll panel is still built and filled.
        if (!eventEnrollment) {
            mEnrollButton.setVisibility(View.GONE);
        }

        mState = State.Description;

        // The array holds a reminder id and an offset in minutes; e.g. 90 splits into 1 hour and
        // 30 minutes. Without a reminder the remove button is hidden.
        Long[] idAndReminder = Utils.getEventReminder(mEvent);

        if (idAndReminder != null) {
            mCalendarEventReminderId = idAndReminder[0];
            mHours.setValue((int) (idAndReminder[1] / 60));
            mMinutes.setValue((int) (idAndReminder[1] % 60));
            mRemindButton.setActivated(true);
        } else {
            mReminderRemoveButton.setVisibility(View.GONE);
        }

        // An EnrolledTemp row keyed by event id marks the user as enrolled: the enroll toggle is
        // activated and the contact fields are locked, and commit then sends a cancellation.
        EnrolledTemp enrolledTemp = Core.getInstance().getDaoSession().getEnrolledTempDao().load(mEventId);

        if (enrolledTemp != null) {
            mEnrollButton.setActivated(true);
            mPhoneEdit.setEnabled(false);
            mNameEdit.setEnabled(false);
            mEmailEdit.setEnabled(false);
        }

        // An existing calendar entry switches the panel text to the removal message and activates
        // the toggle; otherwise the remove button is hidden.
        mCalendarEventId = Utils.getCalendarEvent(mEvent);

        if (mCalendarEventId != null) {
            TextView calendarSubtitle = (TextView) rootView.findViewById(R.id.schedule_calendar_message);
            calendarSubtitle.setText(R.string.should_remove_from_calendar);
            mCalendarButton.setActivated(true);
        } else {
            mCalendarRemoveButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the title bar and stretches the window to full width, with height wrapping the
        // content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Routes clicks by identity against the stored views; OK closes only when commit reports that
     * it may.
     */
    @Override
    public void onClick(View v) {
        if (v == mRemindButton) {
            changeState((InforinoTintedToggleButton) v, State.Reminder);
        } else if (v == mEnrollButton) {
            changeState((InforinoTintedToggleButton) v, State.Enroll);
        } else if (v == mCalendarButton) {
            changeState((InforinoTintedToggleButton) v, State.Calendar);
        } else if (v == mCloseButton) {
            dismiss();
        } else if (v == mReminderRemoveButton || v == mCalendarRemoveButton) {
            remove();
        } else if (v == mOkButton) {
            if (commit()) {
                dismiss();
            }
        } else {
            Log.w(TAG, "Unknown action onClick view");
        }
    }

    /**
     * All toggles are unchecked first and only the chosen one is rechecked, so at most one looks
     * checked. Tapping the toggle of the current panel recurses with Description: e.g. in
     * Reminder, tapping remind again hides the reminder panel and shows the description with no
     * toggle checked.
     */
    private void changeState(InforinoTintedToggleButton button, State state) {

        mRemindButton.setChecked(false);
        mEnrollButton.setChecked(false);
        mCalendarButton.setChecked(false);

        if (state == mState) {
            changeState(button, State.Description);
        } else {
            // Description has no toggle, so nothing is checked for it.
            if (state != State.Description) {
                button.setChecked(true);
            }
            // The old panel is hidden before mState changes; swapping these steps would hide the
            // new panel instead.
            updateView(mState, View.GONE);
            mState = state;
            updateView(mState, View.VISIBLE);
        }
    }

    /**
     * Maps a state to its panel view; callers pass GONE or VISIBLE.
     */
    private void updateView(State state, int visibility) {
        switch (state) {
            case Description:
                mDescriptionView.setVisibility(visibility);
                break;
            case Reminder:
                mReminderView.setVisibility(visibility);
                break;
            case Enroll:
                mEnrollView.setVisibility(visibility);
                break;
            case Calendar:
                mCalendarView.setVisibility(visibility);
                break;
            default:
                Log.w(TAG, "Unknown view");
        }
    }


    /**
     * @return true if the dialog can be dismissed right away
     */
    private boolean commit() {
        // Only Reminder and Calendar set a message; it is shown as a long toast after the switch.
        String message = null;
        switch (mState) {
            case Reminder:
                // An existing reminder is deleted before the new one is inserted.
                if (mCalendarEventReminderId != null) {
                    Utils.deleteEventReminder(mEvent);
                }
                // Offset in minutes, e.g. 2 hours and 15 minutes gives 2*60+15 = 135.
                Utils.insertEventReminder(mEvent,
                        mHours.getValue() * 60 + mMinutes.getValue());
                message = String.format(getResources().getString(R.string.reminder_set_message),
                        getResources().getQuantityString(R.plurals.hours, mHours.getValue(), mHours.getValue()),
                        getResources().getQuantityString(R.plurals.minutes, mMinutes.getValue(), mMinutes.getValue()));
                break;
            case Enroll:
                // Enroll always returns false so the dialog stays open: on failed validation the
                // user can correct the form, otherwise closing waits for onDialogClosed.
                if (validate()) {
                    AttendEventDto dto = new AttendEventDto();
                    dto.setAppsId(Core.getInstance().getInforinoAppsId());
                    // Contact details are saved under the keys onCreateView reads, so the form is
                    // prefilled next time; this happens before the request is built.
                    SharedPreferences.Editor contact = PreferencesHelper.getContactPreferences().edit();
                    contact.putString("phone", mPhoneEdit.getText().toString());
                    dto.setPhone(mPhoneEdit.getText().toString());
                    contact.putString("name", mNameEdit.getText().toString());
                    dto.setName(mNameEdit.getText().toString());
                    contact.putString("email", mEmailEdit.getText().toString());
                    dto.setEmail(mEmailEdit.getText().toString());
                    contact.commit();
                    dto.setEventId(mEventId);
                    // Cancel is true when the event is already marked enrolled, so the same form
                    // both enrolls and unenrolls.
                    dto.setCancel(mEnrollButton.hasFlagActivated());
                    dto.setTermsAccepted(mPrivacyAgree.isChecked());

                    ApiRequest request = null;
                    String json = dto.toString();
                    Log.d(TAG, "Query: " + json);
                    // A build failure is only logged to Crashlytics; request stays null, no
                    // progress dialog appears and this dialog stays open.
                    try {
                        request = new ApiRequest.Builder().method(ApiRequest.Method.PostAttendEvent).addParameter("device", "android")
                                .addParameter("udid", Core.getInstance().getDeviceId_2())
                                .setData(json).build();
                    } catch (MalformedURLException e) {
                        Crashlytics.logException(e);
                    }
                    if (request != null) {
                        // This fragment is passed as the close listener, so closing the progress
                        // dialog calls onDialogClosed.
                        mProgressDialog = RequestProgressDialog.show(this, R.string.order_processing,
                                R.string.order_accepted, R.string.order_failed);

                        // The answer arrives in onApiCallSuccess or onApiCallFailure with this
                        // fragment as listener.
                        request.getResponse(null, this);
                    }

                }
                return false;
            case Calendar:
                if (mCalendarEventId != null) {
                    Utils.deleteCalendarEvent(mEvent);
                }
                Utils.insertCalendarEvent(mEvent);
                message = getResources().getString(R.string.added_to_calendar);
                break;
            // The Description state lands here too: it only logs, and commit still returns true,
            // so OK closes the dialog.
            default:
                Log.w(TAG, "commit: unknown state");
        }

        if (message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }

        return true;
    }

    /**
     * Checks every field rather than stopping at the first gap, so all errors show at once. Then
     * it focuses the first problem in the order phone, name, email, privacy box. Returns false if
     * any field is empty or the box is unchecked.
     */
    private boolean validate() {

        View requiredField = null;
        boolean valid = true;

        for (EditText field: mRequiredFields) {
            if (TextUtils.isEmpty(field.getText())) {
                valid = false;
                field.setError(getString(R.string.required_field));
                if (requiredField == null) {
                    requiredField = field;
                }
            } else {
                field.setError(null);
            }
        }

        if (!mPrivacyAgree.isChecked()) {
            mPrivacyAgree.setError(getString(R.string.required_field));
            valid = false;
            if (requiredField == null) {
                requiredField = mPrivacyAgree;
            }
        } else {
            mPrivacyAgree.setError(null);
        }

        if (requiredField != null) {
            requiredField.requestFocus();
        }

        return valid;
    }

    /**
     * Acts on the current panel: asks for confirmation through a child-fragment dialog and, on the
     * positive answer, deletes the reminder or calendar entry and closes this dialog.
     */
    private void remove() {
        String message;
        switch (mState) {
            case Reminder:
                message = String.format(getResources().getString(R.string.reminder_set_message),
                        getResources().getQuantityString(R.plurals.hours, mHours.getValue(), mHours.getValue()),
                        getResources().getQuantityString(R.plurals.minutes, mMinutes.getValue(), mMinutes.getValue()));

                ConfirmDialog confirmDialog = ConfirmDialog.newInstance("Удалить напомниание?",
                        message,
                        "Нет", "Да");
                confirmDialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.deleteEventReminder(mEvent);
                        dismiss();
                    }
                });
                confirmDialog.show(getChildFragmentManager(), null);
                break;
            case Calendar:
                message = String.format("Удалить событие из календаря?");

                ConfirmDialog confirmDeleteDialog = ConfirmDialog.newInstance("Удалить событие?",
                        message,
                        "Нет", "Да");
                confirmDeleteDialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.deleteCalendarEvent(mEvent);
                        dismiss();
                    }
                });
                confirmDeleteDialog.show(getChildFragmentManager(), null);
                break;
            // Other states only log; nothing is removed.
            default:
                Log.w(TAG, "remove: unknown state");
        }
    }

    /**
     * Both callbacks only update the progress dialog; the outcome is handled later in
     * onDialogClosed.
     */
    @Override
    public void onApiCallSuccess(Object tag, Object data) {
        Log.d(TAG, "onApiCallSuccess");
        mProgressDialog.success();
    }

    @Override
    public void onApiCallFailure(Object tag, Exception error) {
        Log.d(TAG, "onApiCallFailure");
        mProgressDialog.failure();
    }

    /**
     * On a true result the local marker is flipped. An unmarked event gets an EnrolledTemp row
     * (insertOrReplace, so a duplicate id overwrites), and a marked one has its row deleted; then
     * this dialog closes. On false nothing changes and the dialog stays open for another try.
     */
    @Override
    public void onDialogClosed(boolean result) {
        if (result) {
            if (!mEnrollButton.hasFlagActivated()) {
                EnrolledTemp enrolledTemp = new EnrolledTemp();
                enrolledTemp.setId(mEventId);
                enrolledTemp.setEnrolled(true);
                Core.getInstance().getDaoSession().getEnrolledTempDao().insertOrReplace(enrolledTemp);
            } else {
                Core.getInstance().getDaoSession().getEnrolledTempDao().deleteByKey(mEventId);
            }
            dismiss();
        }
    }

    /**
     * Description is the resting panel; the other three each match a toggle button and a panel in
     * updateView.
     */
    private enum State {
        Description, Reminder, Calendar, Enroll
    }
}
