/*
 * A vertical form of the buyer's personal details: names, phone, email, birthday, gender, three
 * "personal" fields and ten "addit_param" fields. The constructor inflates the layout, fills every
 * field from the contact preferences and then applies the server-side field settings from
 * ClientFields, which set which fields are visible, required or titled. The hosting screen then
 * calls isValid to mark empty required fields and badly formed phone or email values. It calls
 * getUserDto, getPersonalResult or getPersonalInvisibleResults to read the values and
 * saveDataToStorage to keep them for next time. The nested PhoneNumberTextWatcher formats the
 * phone number as the user types. isValid also reuses it to rewrite the phone number in canonical
 * form.
 */
package com.norradex.inforino.core.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.norradex.inforino.core.Card;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.api.v2.ClientFields;
import com.norradex.inforino.core.api.v2.OrderUserDto;
import com.norradex.inforino.core.fragments.CardFragment;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("ConstantConditions")
public class PersonalGroup extends LinearLayout {

    /**
     * Name, phone and email fields are always in the layout. Whether each one shows and is
     * required comes from applyFieldsSettings.
     */
    private final PrefixedEditText mNameLast;
    private final PrefixedEditText mNameFirst;
    private final PrefixedEditText mNameFather;
    private final PrefixedEditText mPhone;
    private final PrefixedEditText mEmail;
    private PrefixedEditText mBirthDay;
    private PrefixedEditText mGender;
    /**
     * All twenty input fields in top-to-bottom order. isValid walks this list, so a field placed
     * earlier here gets focus first when several fields fail.
     */
    private ArrayList<View> mViews;
    private PrefixedEditText mAddit1;
    private PrefixedEditText mAddit2;
    private PrefixedEditText mAddit3;
    private PrefixedEditText mAdditParam1;
    private PrefixedEditText mAdditParam2;
    private PrefixedEditText mAdditParam3;
    private PrefixedEditText mAdditParam4;
    private PrefixedEditText mAdditParam5;
    private PrefixedEditText mAdditParam6;
    private PrefixedEditText mAdditParam7;
    private PrefixedEditText mAdditParam8;
    private PrefixedEditText mAdditParam9;
    private PrefixedEditText mAdditParam10;
    private TextView mTitleView;
    private TextView mAdditTitle;


    /**
     * Created once per view. It parses and validates numbers in isValid and builds the as-you-type
     * formatter for mPhone.
     */
    private PhoneNumberUtil mPhoneUtil;

    /**
     * Kept in a field so isValid can call its reformat method after parsing a valid number.
     */
    private PhoneNumberTextWatcher mTextWatcher;


    public PersonalGroup(Context context) {
        this(context, null);
    }

    public PersonalGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All other constructors end here. The field lookups must run after the inflate call, because
     * findViewById only finds children once the layout has been inflated into this view.
     */
    public PersonalGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_personal_group, this);


        // Must exist before the PhoneNumberTextWatcher below is built, because that constructor
        // asks this instance for its formatter.
        mPhoneUtil = PhoneNumberUtil.createInstance(context);
        mTitleView = (TextView) findViewById(R.id.c_pg_title);
        mNameLast = (PrefixedEditText) findViewById(R.id.checkout_name_last);
        mNameFirst = (PrefixedEditText) findViewById(R.id.checkout_name_first);
        mNameFather = (PrefixedEditText) findViewById(R.id.checkout_name_father);
        mPhone = (PrefixedEditText) findViewById(R.id.checkout_phone);
        // The country dialling code is shown as a visible prefix rather than stored in the field
        // text. getUserDto and isValid put it back in front of the typed digits.
        final String countryCode = Core.getInstance().getApplicationStyle().getCountryCode();
        mPhone.setPrefix(countryCode + " ");
        mPhone.setShowOnFocus(true);
        // The locale is upper-cased because the formatter takes a region code. The watcher is
        // attached before loadDataFromStorage, so a stored phone number is already formatted when
        // the view first shows.
        mTextWatcher = new PhoneNumberTextWatcher(Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase());
        mPhone.addTextChangedListener(mTextWatcher);

        mEmail = (PrefixedEditText) findViewById(R.id.checkout_email);
        mBirthDay = (PrefixedEditText) findViewById(R.id.checkout_bday);
        // Tapping the birthday field opens a date picker that starts on today's date, instead of
        // taking typed input.
        mBirthDay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. For example, day 5 and
                        // month index 0 give "05.01." followed by the four-digit year. getBirthday
                        // returns this text unchanged.
                        mBirthDay.setText(String.format("%02d.%02d.%04d", dayOfMonth, monthOfYear + 1, year));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.show(Core.getInstance().getActivity().getSupportFragmentManager(), null);
            }
        });
        mGender = (PrefixedEditText) findViewById(R.id.checkout_sex);
        mGender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is picked from two fixed labels. The chosen label itself becomes the
                // field text that is saved and sent.
                final String[] values = new String[]{"Муж.", "Жен."};
                new AlertDialog.Builder(Core.getInstance().getActivity())
                        .setItems(values, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mGender.setText(values[which]);
                            }
                        }).show();
            }
        });
        mAddit1 = (PrefixedEditText) findViewById(R.id.addit_1);
        mAddit2 = (PrefixedEditText) findViewById(R.id.addit_2);
        mAddit3 = (PrefixedEditText) findViewById(R.id.addit_3);

        mAdditTitle = (TextView) findViewById(R.id.addit_title);

        mAdditParam1 = (PrefixedEditText) findViewById(R.id.addit_param_1);
        mAdditParam2 = (PrefixedEditText) findViewById(R.id.addit_param_2);
        mAdditParam3 = (PrefixedEditText) findViewById(R.id.addit_param_3);
        mAdditParam4 = (PrefixedEditText) findViewById(R.id.addit_param_4);
        mAdditParam5 = (PrefixedEditText) findViewById(R.id.addit_param_5);
        mAdditParam6 = (PrefixedEditText) findViewById(R.id.addit_param_6);
        mAdditParam7 = (PrefixedEditText) findViewById(R.id.addit_param_7);
        mAdditParam8 = (PrefixedEditText) findViewById(R.id.addit_param_8);
        mAdditParam9 = (PrefixedEditText) findViewById(R.id.addit_param_9);
        mAdditParam10 = (PrefixedEditText) findViewById(R.id.addit_param_10);

        // Runs before the required-field watchers below are attached, so filling in stored values
        // does not flag empty fields as errors when the form opens.
        loadDataFromStorage();

        ClientFields clientFields = Core.getInstance().getClientFields();

        // Applied after loading, so stored text stays in fields that are later hidden. getUserDto
        // and the personal result methods skip hidden fields by checking visibility.
        applyFieldsSettings(clientFields);



        mViews = new ArrayList<>(Arrays.asList(
                mNameLast,
                mNameFirst,
                mNameFather,
                mPhone,
                mEmail,
                mBirthDay,
                mGender,
                mAddit1,
                mAddit2,
                mAddit3,
                mAdditParam1,
                mAdditParam2,
                mAdditParam3,
                mAdditParam4,
                mAdditParam5,
                mAdditParam6,
                mAdditParam7,
                mAdditParam8,
                mAdditParam9,
                mAdditParam10
        ));

        // Only these five fields get live required-field feedback. The other fields are checked
        // for emptiness only when isValid runs.
        for (final PrefixedEditText field : new PrefixedEditText[]{
                mNameLast,
                mNameFirst,
                mNameFather,
                mPhone,
                mEmail,
        }) {

            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The error clears as soon as the field is optional or no longer empty, and
                    // comes back the moment a required field is emptied.
                    if (!field.isRequired() || !TextUtils.isEmpty(s))
                        field.setError(null);
                    else {
                        field.setError(getResources().getString(R.string.required_field));
                    }
                }
            });
        }


    }

    /**
     * Uses the setVisibility(boolean) and setRequired overloads of PrefixedEditText for the fixed
     * fields. The ten addit_param fields are driven by which keys the additional-params map
     * contains.
     */
    public void applyFieldsSettings(ClientFields clientFields) {
        mNameLast.setVisibility(clientFields.isNameLastEnabled());
        mNameLast.setRequired(clientFields.isNameLastRequired());
        mNameFirst.setVisibility(clientFields.isNameFirstEnabled());
        mNameFirst.setRequired(clientFields.isNameFirstRequired());
        mNameFather.setVisibility(clientFields.isNameFatherEnabled());
        mNameFather.setRequired(clientFields.isNameFatherRequired());
        mPhone.setVisibility(clientFields.isPhoneEnabled());
        mPhone.setRequired(clientFields.isPhoneRequired());
        mEmail.setVisibility(clientFields.isEmailEnabled());
        mEmail.setRequired(clientFields.isEmailRequired());
        mBirthDay.setVisibility(clientFields.isBDayEnabled());
        mBirthDay.setRequired(clientFields.isBDayRequired());
        mGender.setVisibility(clientFields.isGenderEnabled());
        mGender.setRequired(clientFields.isGenderRequired());

        // A null map hides the whole additional block. A map that is present but empty also hides
        // every param field, and the title line below hides it as well.
        if (clientFields.getAdditionalParams() != null) {

            mAdditTitle.setText(clientFields.getAdditionalTitle());
            // The title shows only when all three hold: the text is non-empty, the server asks for
            // it, and at least one param exists.
            mAdditTitle.setVisibility(!TextUtils.isEmpty(clientFields.getAdditionalTitle()) && clientFields.shouldShowAdditionalTitle() && clientFields.getAdditionalParams().size() != 0 ? VISIBLE : GONE);

            // Each param repeats this pattern. A present key shows the field, and then that
            // entry's title becomes the hint and its required flag is applied. The visibility
            // check right after setVisibility decides whether the map entry is read.
            mAdditParam1.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_1") ? VISIBLE : GONE);
            if (mAdditParam1.getVisibility() == VISIBLE) {
                mAdditParam1.setHintCompat(clientFields.getAdditionalParams().get("addit_param_1").getTitle());
                mAdditParam1.setRequired(clientFields.getAdditionalParams().get("addit_param_1").getRequired());
            }
            mAdditParam2.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_2") ? VISIBLE : GONE);
            if (mAdditParam2.getVisibility() == VISIBLE) {
                mAdditParam2.setHintCompat(clientFields.getAdditionalParams().get("addit_param_2").getTitle());
                mAdditParam2.setRequired(clientFields.getAdditionalParams().get("addit_param_2").getRequired());
            }
            mAdditParam3.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_3") ? VISIBLE : GONE);
            if (mAdditParam3.getVisibility() == VISIBLE) {
                mAdditParam3.setHintCompat(clientFields.getAdditionalParams().get("addit_param_3").getTitle());
                mAdditParam3.setRequired(clientFields.getAdditionalParams().get("addit_param_3").getRequired());
            }
            mAdditParam4.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_4") ? VISIBLE : GONE);
            if (mAdditParam4.getVisibility() == VISIBLE) {
                mAdditParam4.setHintCompat(clientFields.getAdditionalParams().get("addit_param_4").getTitle());
                mAdditParam4.setRequired(clientFields.getAdditionalParams().get("addit_param_4").getRequired());
            }
            mAdditParam5.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_5") ? VISIBLE : GONE);
            if (mAdditParam5.getVisibility() == VISIBLE) {
                mAdditParam5.setHintCompat(clientFields.getAdditionalParams().get("addit_param_5").getTitle());
                mAdditParam5.setRequired(clientFields.getAdditionalParams().get("addit_param_5").getRequired());
            }
            mAdditParam6.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_6") ? VISIBLE : GONE);
            if (mAdditParam6.getVisibility() == VISIBLE) {
                mAdditParam6.setHintCompat(clientFields.getAdditionalParams().get("addit_param_6").getTitle());
                mAdditParam6.setRequired(clientFields.getAdditionalParams().get("addit_param_6").getRequired());
            }
            mAdditParam7.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_7") ? VISIBLE : GONE);
            if (mAdditParam7.getVisibility() == VISIBLE) {
                mAdditParam7.setHintCompat(clientFields.getAdditionalParams().get("addit_param_7").getTitle());
                mAdditParam7.setRequired(clientFields.getAdditionalParams().get("addit_param_7").getRequired());
            }
            mAdditParam8.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_8") ? VISIBLE : GONE);
            if (mAdditParam8.getVisibility() == VISIBLE) {
                mAdditParam8.setHintCompat(clientFields.getAdditionalParams().get("addit_param_8").getTitle());
                mAdditParam8.setRequired(clientFields.getAdditionalParams().get("addit_param_8").getRequired());
            }
            mAdditParam9.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_9") ? VISIBLE : GONE);
            if (mAdditParam9.getVisibility() == VISIBLE) {
                mAdditParam9.setHintCompat(clientFields.getAdditionalParams().get("addit_param_9").getTitle());
                mAdditParam9.setRequired(clientFields.getAdditionalParams().get("addit_param_9").getRequired());
            }
            mAdditParam10.setVisibility(clientFields.getAdditionalParams().containsKey("addit_param_10") ? VISIBLE : GONE);
            if (mAdditParam10.getVisibility() == VISIBLE) {
                mAdditParam10.setHintCompat(clientFields.getAdditionalParams().get("addit_param_10").getTitle());
                mAdditParam10.setRequired(clientFields.getAdditionalParams().get("addit_param_10").getRequired());
            }
        } else {
            // With no map, every param field is hidden, so getUserDto sends none of them and
            // isValid does not require them.
            mAdditTitle.setVisibility(GONE);
            mAdditParam1.setVisibility(GONE);
            mAdditParam2.setVisibility(GONE);
            mAdditParam3.setVisibility(GONE);
            mAdditParam4.setVisibility(GONE);
            mAdditParam5.setVisibility(GONE);
            mAdditParam6.setVisibility(GONE);
            mAdditParam7.setVisibility(GONE);
            mAdditParam8.setVisibility(GONE);
            mAdditParam9.setVisibility(GONE);
            mAdditParam10.setVisibility(GONE);
        }

    }

    /**
     * Builds the order's user block from the current field text. Fixed fields are always copied,
     * even when hidden or empty. Additional params are added only for visible fields.
     */
    public OrderUserDto getUserDto() {
        OrderUserDto result = new OrderUserDto();
        result.setFirstName(getNameFirst());
        result.setLastName(getNameLast());
        result.setMiddleName(getNameFather());
        // The stored and typed phone has no country code, so it is added here with a separating
        // space. For example, code "+7" and text "912 345-67-89" become "+7 912 345-67-89".
        result.setPhone(Core.getInstance().getApplicationStyle().getCountryCode() + " " + getPhone());
        result.setEmail(getEmail());
        result.setBirthday(getBirthday());
        result.setGender(getGender());

        // The keys match those used in ClientFields and in the preferences, so one key identifies
        // the same param in all three places.
        if (mAdditParam1.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_1", mAdditParam1.getText().toString());
        }

        if (mAdditParam2.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_2", mAdditParam2.getText().toString());
        }

        if (mAdditParam3.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_3", mAdditParam3.getText().toString());
        }

        if (mAdditParam4.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_4", mAdditParam4.getText().toString());
        }

        if (mAdditParam5.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_5", mAdditParam5.getText().toString());
        }

        if (mAdditParam6.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_6", mAdditParam6.getText().toString());
        }

        if (mAdditParam7.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_7", mAdditParam7.getText().toString());
        }

        if (mAdditParam8.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_8", mAdditParam8.getText().toString());
        }

        if (mAdditParam9.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_9", mAdditParam9.getText().toString());
        }

        if (mAdditParam10.getVisibility() == View.VISIBLE) {
            result.setAdditional("addit_param_10", mAdditParam10.getText().toString());
        }

        return result;
    }

    /**
     * Reads every field from the contact preferences, with an empty string when a key is missing.
     * It is the reverse of saveDataToStorage, and the keys in the two methods must stay paired.
     */
    public void loadDataFromStorage() {
        SharedPreferences pref = PreferencesHelper.getContactPreferences();
        mNameLast.setText(pref.getString("last", ""));
        mNameFirst.setText(pref.getString("name", ""));
        mNameFather.setText(pref.getString("middle", ""));
        // The phone text goes through the formatting watcher, so it shows formatted even if it was
        // stored some other way.
        mPhone.setText(pref.getString("phone", ""));
        mEmail.setText(pref.getString("email", ""));
        mBirthDay.setText(pref.getString("bday", ""));
        mGender.setText(pref.getString("gender", ""));
        mAddit1.setText(pref.getString("personal_1", ""));
        mAddit2.setText(pref.getString("personal_2", ""));
        mAddit3.setText(pref.getString("personal_3", ""));

        mAdditParam1.setText(pref.getString("addit_param_1", ""));
        mAdditParam2.setText(pref.getString("addit_param_2", ""));
        mAdditParam3.setText(pref.getString("addit_param_3", ""));
        mAdditParam4.setText(pref.getString("addit_param_4", ""));
        mAdditParam5.setText(pref.getString("addit_param_5", ""));
        mAdditParam6.setText(pref.getString("addit_param_6", ""));
        mAdditParam7.setText(pref.getString("addit_param_7", ""));
        mAdditParam8.setText(pref.getString("addit_param_8", ""));
        mAdditParam9.setText(pref.getString("addit_param_9", ""));
        mAdditParam10.setText(pref.getString("addit_param_10", ""));
    }

    /**
     * Writes the fields back under the keys loadDataFromStorage reads. The phone is saved without
     * the country code.
     */
    public void saveDataToStorage() {
        SharedPreferences pref = PreferencesHelper.getContactPreferences();
        SharedPreferences.Editor e = pref.edit();
        e.putString("last", getNameLast());
        e.putString("name", getNameFirst());
        e.putString("middle", getNameFather());
        e.putString("phone", getPhone());
        e.putString("email", getEmail());
        e.putString("bday", getBirthday());
        e.putString("gender", getGender());

        // Personal fields are written only while visible, so a hidden field leaves its earlier
        // stored value unchanged instead of overwriting it.
        if (mAddit1.getVisibility() == View.VISIBLE) {
            e.putString("personal_1", mAddit1.getText().toString());
        }

        if (mAddit2.getVisibility() == View.VISIBLE) {
            e.putString("personal_2", mAddit2.getText().toString());
        }

        if (mAddit3.getVisibility() == View.VISIBLE) {
            e.putString("personal_3", mAddit3.getText().toString());
        }

        // Addit params are saved whether or not they are visible, unlike the personal fields
        // above.
        e.putString("addit_param_1", mAdditParam1.getText().toString());
        e.putString("addit_param_2", mAdditParam2.getText().toString());
        e.putString("addit_param_3", mAdditParam3.getText().toString());
        e.putString("addit_param_4", mAdditParam4.getText().toString());
        e.putString("addit_param_5", mAdditParam5.getText().toString());
        e.putString("addit_param_6", mAdditParam6.getText().toString());
        e.putString("addit_param_7", mAdditParam7.getText().toString());
        e.putString("addit_param_8", mAdditParam8.getText().toString());
        e.putString("addit_param_9", mAdditParam9.getText().toString());
        e.putString("addit_param_10", mAdditParam10.getText().toString());

        // apply commits in the background without blocking the UI thread.
        e.apply();
    }

    /**
     * Returns false when any check fails, sets an error message on each failing field and moves
     * focus to the first one. Checks run in this order: required fields in mViews order, then the
     * phone, then the email.
     */
    @SuppressLint("SetTextI18n")
    public boolean isValid() {

        boolean isGood = true;
        View focusView = null;

        // Hidden fields are skipped, so a required field that applyFieldsSettings has hidden never
        // blocks the form.
        for (View view : mViews) {
            if (view instanceof PrefixedEditText) {
                PrefixedEditText t = (PrefixedEditText) view;
                if (t.getVisibility() == View.VISIBLE && t.isRequired() && TextUtils.isEmpty(t.getText())) {
                    t.setError(getResources().getString(R.string.required_field));
                    if (focusView == null)
                        focusView = t;
                    isGood = false;
                }
            }
        }

        // An empty phone is checked only by the required rule above. The number format is checked
        // only when some text was typed.
        if (mPhone.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mPhone.getText())) {
            boolean matchesPhone;
            try {
                // The dialling code is put back in front so the text parses as a full
                // international number in the app's region. Any parse failure lands in the catch
                // block and counts as an invalid number.
                Phonenumber.PhoneNumber phone = mPhoneUtil.parse(Core.getInstance().getApplicationStyle().getCountryCode() + mPhone.getText().toString(), Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase());
                matchesPhone = mPhoneUtil.isValidNumber(phone);
                // Rewrites the field with the parsed national digits, formatted from scratch. The
                // cursor value 1 marks the first digit. This runs even when isValidNumber returned
                // false, as long as parsing succeeded.
                mPhone.setText(mTextWatcher.reformat(Long.toString(phone.getNationalNumber()), 1));
            } catch (Exception e) {
                matchesPhone = false;
            }

            if (!matchesPhone) {
                mPhone.setError(getContext().getString(R.string.invalid_phone_format));
                isGood = false;

                if (focusView == null)
                    focusView = mPhone;
            }
        }

        // The email is checked only when visible and non-empty, using Android's built-in address
        // pattern.
        if (mEmail.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mEmail.getText()) && !Patterns.EMAIL_ADDRESS.matcher(mEmail.getText().toString()).matches()) {
            mEmail.setError(getContext().getString(R.string.invalid_email_format));
            isGood = false;

            if (focusView == null)
                focusView = mEmail;
        }

        // When several fields fail, focus lands on the first one found, so the user sees the
        // earliest error.
        if (focusView != null) {
            focusView.requestFocus();
        }
        return isGood;
    }


    /**
     * Makes CardFragment.cardUpdated true when any field loses or gains focus holding text that
     * differs from what it held when this method ran. It must be called after the fields have been
     * filled.
     */
    public void setEditTextOnFocusChangedListener() {

        for (View view : mViews) {
            if (view instanceof PrefixedEditText) {
                PrefixedEditText t = (PrefixedEditText) view;
                final PrefixedEditText field = t;
                // This snapshot is taken once here. Later changes are compared with it, not with
                // the value from the previous focus change.
                final String prevVal = field.getText().toString();
                t.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The flag is only ever set to true here, never reset.
                        if (!field.getText().toString().equals(prevVal))
                            CardFragment.cardUpdated = true;
                    }
                });
            }
        }

    }

    /**
     * Returns the live list itself, so callers that change it also change what isValid checks.
     */
    public ArrayList<View> getViews() {
        return mViews;
    }

    public String getNameFirst() {
        return mNameFirst.getText().toString();
    }

    public String getNameLast() {
        return mNameLast.getText().toString();
    }

    public String getNameFather() {
        return mNameFather.getText().toString();
    }

    public String getPhone() {
        return mPhone.getText().toString();
    }

    public String getEmail() {
        return mEmail.getText().toString();
    }

    /**
     * Joins last, first and father's name with single spaces. Empty parts leave doubled or edge
     * spaces; for example, an empty middle name gives "Last First ".
     */
    public String getName() {
        return String.format("%s %s %s", getNameLast(),
                getNameFirst(),
                getNameFather());
    }

    public String getBirthday() {
        return mBirthDay.getText().toString();
    }

    public String getGender() {
        return mGender.getText().toString();
    }

    /**
     * Maps the three personal keys to their fields and returns null for any other key.
     */
    public PrefixedEditText getPersonalField(String field) {
        switch (field) {
            case "personal_1":
                return mAddit1;
            case "personal_2":
                return mAddit2;
            case "personal_3":
                return mAddit3;
        }
        return null;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Collects the personal fields that are visible and non-empty. Empty or hidden fields are left
     * out of the map entirely, not sent as empty strings.
     */
    public Map<String, String> getPersonalResult() {
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(mAddit1.getText()) && mAddit1.getVisibility() == VISIBLE) {
            result.put("personal_1", mAddit1.getText().toString());
        }
        if (!TextUtils.isEmpty(mAddit2.getText()) && mAddit2.getVisibility() == VISIBLE) {
            result.put("personal_2", mAddit2.getText().toString());
        }
        if (!TextUtils.isEmpty(mAddit3.getText()) && mAddit3.getVisibility() == VISIBLE) {
            result.put("personal_3", mAddit3.getText().toString());
        }

        return result;
    }

    /**
     * Like getPersonalResult, but ignores visibility, so hidden personal fields that still hold
     * text are included.
     */
    public Map<String, String> getPersonalInvisibleResults() {
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(mAddit1.getText())) {
            result.put("personal_1", mAddit1.getText().toString());
        }
        if (!TextUtils.isEmpty(mAddit2.getText())) {
            result.put("personal_2", mAddit2.getText().toString());
        }
        if (!TextUtils.isEmpty(mAddit3.getText())) {
            result.put("personal_3", mAddit3.getText().toString());
        }
        return result;
    }

    /**
     * Sets hint, required flag and visibility of the personal fields from card data. A null map
     * leaves them unchanged. Each key must be one getPersonalField knows, since its field is used
     * without a null check.
     */
    public void setAdditionalFields(Map<String, Card.MoreUserInfo> moreUserInfo) {
        if (moreUserInfo != null) {
            for (Map.Entry<String, Card.MoreUserInfo> e : moreUserInfo.entrySet()) {
                // getShow is unboxed below, so every entry must carry a show value.
                PrefixedEditText f = getPersonalField(e.getKey());
                f.setHintCompat(e.getValue().getTitle());
                f.setRequired(e.getValue().getRequired());
                f.setVisibility(e.getValue().getShow().booleanValue());
            }
        }
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    /**
     * Formats the phone field as digits are typed, using the libphonenumber as-you-type formatter,
     * and keeps the cursor next to the digit it followed. Once the user types or deletes a
     * separator character, it stops formatting until the field is empty again.
     */
    public class PhoneNumberTextWatcher implements TextWatcher {

        /**
         * Holds the formatter's state. reformat clears it and feeds the whole text through again
         * on every change.
         */
        private AsYouTypeFormatter mFormatter;
        /**
         * True while this watcher replaces the text itself, so the change events that replacement
         * causes are ignored.
         */
        private boolean mSelfChange = false;
        /**
         * Set once the user edits separators by hand. While set, text is left exactly as typed.
         */
        private boolean mStopFormatting;

        public PhoneNumberTextWatcher() {
            this(Locale.getDefault().getCountry());
        }

        /**
         * The argument is a region code such as "RU", used to pick the formatting rules. Null is
         * rejected at once.
         */
        public PhoneNumberTextWatcher(String countryCode) {
            if (countryCode == null) {
                throw new IllegalArgumentException();
            }
            mFormatter = mPhoneUtil.getAsYouTypeFormatter(countryCode);
        }

        /**
         * Here count is the number of characters about to be replaced. Deleting a space or dash
         * therefore switches formatting off.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!mSelfChange && !mStopFormatting
                    && count > 0 && hasSeparator(s, start, count)) {
                stopFormatting();
            }
        }

        /**
         * Here count is the number of newly inserted characters. Typing or pasting a separator
         * therefore switches formatting off.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!mSelfChange && !mStopFormatting
                    && count > 0 && hasSeparator(s, start, count)) {
                stopFormatting();
            }
        }

        /**
         * Reformats after every user edit. It replaces the whole text and then puts the cursor
         * back where the formatter remembered it.
         */
        @Override
        public synchronized void afterTextChanged(Editable s) {
            // After manual editing, formatting resumes only once the field has been cleared to
            // length zero.
            if (mStopFormatting) {
                mStopFormatting = s.length() != 0;
            } else if (!mSelfChange) {
                // The cursor position tells reformat which digit to remember. A text with no
                // digits gives null, and the text is left as it is.
                String formatted = reformat(s, Selection.getSelectionEnd(s));
                if (formatted != null) {
                    int rememberedPos = mFormatter.getRememberedPosition();
                    // Set before replace, because replace fires this watcher again. Without the
                    // flag, that nested call would reformat a second time.
                    mSelfChange = true;
                    s.replace(0, s.length(), formatted, 0, formatted.length());
                    // The remembered cursor is used only if the field really holds the formatted
                    // text. An input filter could have altered it, and then the position might be
                    // out of range.
                    if (formatted.equals(s.toString())) {
                        Selection.setSelection(s, rememberedPos);
                    }
                    mSelfChange = false;
                }
            }
        }

        /**
         * Feeds every non-separator character of the text to a freshly cleared formatter and
         * returns the formatter's last output. It marks the digit at or just before cursor - 1 as
         * the one whose position to remember.
         */
        public String reformat(CharSequence s, int cursor) {
            int curIndex = cursor - 1;
            String formatted = null;
            mFormatter.clear();
            char lastNonSeparator = 0;
            boolean hasCursor = false;
            int len = s.length();
            // Each character is fed one step late, when the next one arrives, so that hasCursor
            // can first be set by the check below. For example, with "91" and cursor 2, '9' is fed
            // plainly when '1' is reached, then '1' is fed with its position remembered.
            for (int i = 0; i < len; i++) {
                char c = s.charAt(i);
                if (PhoneNumberUtils.isNonSeparator(c)) {
                    if (lastNonSeparator != 0) {
                        formatted = getFormattedNumber(lastNonSeparator, hasCursor);
                        hasCursor = false;
                    }
                    lastNonSeparator = c;
                }
                // If the cursor sits on a separator, the flag stays set and is attached to the
                // previous digit when that digit is fed.
                if (i == curIndex) {
                    hasCursor = true;
                }
            }
            // Feeds the last held character, which the loop never reaches. Without this step the
            // final digit would be missing from the result.
            if (lastNonSeparator != 0) {
                formatted = getFormattedNumber(lastNonSeparator, hasCursor);
            }
            return formatted;
        }

        /**
         * Only the digit marked by the cursor is fed with its position remembered, so
         * getRememberedPosition maps to it in the formatted text.
         */
        private String getFormattedNumber(char lastNonSeparator, boolean hasCursor) {
            return hasCursor ? mFormatter.inputDigitAndRememberPosition(lastNonSeparator)
                    : mFormatter.inputDigit(lastNonSeparator);
        }

        /**
         * Clearing the formatter drops its state, so a fresh reformat starts from nothing when
         * formatting resumes.
         */
        private void stopFormatting() {
            mStopFormatting = true;
            mFormatter.clear();
        }

        /**
         * Reports whether any character in the range [start, start + count) is not a phone digit
         * or dial character.
         */
        private boolean hasSeparator(final CharSequence s, final int start, final int count) {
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
