/*
 * Lets the user attach a bonus card by phone number, in two server round trips. The phone field
 * shows the configured country code as a prefix, and the inner PhoneNumberTextWatcher formats it
 * as the user types. On submit the number is validated and sent to attachBonusCard with an empty
 * hash and code, and the returned card's confirmation hash opens SmsConfirmationActivity for a
 * result. onActivityResult then calls attachBonusCard again with that hash and the entered code,
 * caches the confirmed card in Core and switches to the "bonus_card" action. mBonusCard and
 * mProgress carry state between the two steps, so the first response must set mBonusCard before
 * the second call reads its hash.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BonusCard;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.SmsConfirmationActivity;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PrefixedEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.michaelrocks.libphonenumber.android.AsYouTypeFormatter;
import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BonusCardAttachFragment extends BaseFragment {

    private PrefixedEditText    mPhoneField;
    private PhoneNumberUtil     mPhoneUtil;
    private PhoneNumberTextWatcher mTextWatcher;
    private InforinoButton      mSubmitButton;
    private KProgressHUD        mProgress;

    /**
     * Holds the card from the first attach call, whose confirmation hash is reused in
     * onActivityResult; after confirmation it is replaced by the confirmed card.
     */
    private BonusCard mBonusCard;

    public static BonusCardAttachFragment newInstance() {
        return new BonusCardAttachFragment();
    }

    public BonusCardAttachFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bonus_card_attach, container, false);

        StyleHelper.setBodyBackground(rootView);

        // Must exist before PhoneNumberTextWatcher is built below, because that constructor asks
        // this instance for its formatter.
        mPhoneUtil = PhoneNumberUtil.createInstance(getActivity());

        mPhoneField = (PrefixedEditText)rootView.findViewById(R.id.bonus_attach_phone);
        // The prefix is only shown; isPhoneValid and getPhoneNumber prepend the country code to
        // the field text themselves and treat that text as the national part.
        mPhoneField.setPrefix(Core.getInstance().getApplicationStyle().getCountryCode() + " ");
        mPhoneField.setShowOnFocus(true);

        // The formatting region is the configured locale in upper case, the same region
        // isPhoneValid passes to the parser.
        mTextWatcher = new PhoneNumberTextWatcher(Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase());
        mPhoneField.addTextChangedListener(mTextWatcher);

        mSubmitButton = (InforinoButton)rootView.findViewById(R.id.bonus_attach_submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPhoneValid()) {
                    mPhoneField.setError(getString(R.string.invalid_phone_format));
                    return;
                }

                // A valid number clears any error left from an earlier failed attempt.
                mPhoneField.setError(null);

                // On success this HUD stays up: it is dismissed only on an error here or in
                // onActivityResult, so it covers the whole SMS confirmation round trip.
                mProgress = KProgressHUD.create(getActivity()).show();

                // First step: the empty hash and code ask the server to start confirmation for
                // this number.
                getBaseActivity()
                        .getApiService()
                        .attachBonusCard(Core.getInstance().getInforinoAppsId(),
                                1,
                                "android",
                                Core.getInstance().getDeviceId_2(),
                                getPhoneNumber(),
                                "",
                                "")
                        .enqueue(new Callback<ApiResponse>() {
                            @Override
                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                if (response.body() != null && response.body().isSucceeded()) {
                                    // The payload's confirmation hash goes to the SMS screen;
                                    // request code 767 ties its result back to onActivityResult.
                                    mBonusCard = response.body().getPayload(BonusCard.class);

                                    startActivityForResult(
                                            SmsConfirmationActivity.intent(getActivity(),
                                                    mBonusCard.getConfirmHash()),
                                            767);
                                } else {
                                    if (mProgress != null && mProgress.isShowing()) {
                                        mProgress.dismiss();
                                    }

                                    // Prefer the server's message from the body; with no body,
                                    // fall back to the HTTP status message.
                                    getBaseActivity().showErrorDialog(response.body() != null
                                            ? response.body().getMessage() : response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                if (mProgress != null && mProgress.isShowing()) {
                                    mProgress.dismiss();
                                }

                                getBaseActivity().showErrorDialog(t.getLocalizedMessage());
                                // The request URL is logged before the exception so the crash
                                // report shows which call failed.
                                Crashlytics.log(call.request().url().toString());
                                Crashlytics.logException(t);
                            }
                        });
            }
        });

        return rootView;
    }

    private boolean isPhoneValid() {
        boolean ret = false;

        try {
            // Parses country code plus field text; with code "+7" and text "9123456789" the parser
            // gets "+79123456789" and the configured region.
            Phonenumber.PhoneNumber number = mPhoneUtil.parse(
                    Core.getInstance().getApplicationStyle().getCountryCode() + mPhoneField.getText().toString(),
                    Core.getInstance().getApplicationStyle().getCountryLocale().toUpperCase());

            // As a side effect the field is rewritten to the formatted national number; the cursor
            // argument 1 only sets the formatter's remembered position, which is not read here. On
            // a parse failure this is skipped and the text stays as typed.
            mPhoneField.setText(
                    mTextWatcher.reformat(
                            Long.toString(number.getNationalNumber()),
                            1));

            // Validity is checked after the rewrite, so a parseable but invalid number is still
            // reformatted and then rejected.
            ret = mPhoneUtil.isValidNumber(number);
        } catch (NumberParseException e) {
        }

        return ret;
    }

    /**
     * The server gets the country code, a space and the field text, including any separators the
     * formatter inserted.
     */
    private String getPhoneNumber() {
        return Core.getInstance().getApplicationStyle().getCountryCode()
                + " "
                + mPhoneField.getText().toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().setTitle(Core.getInstance().getBonusCardSettings().headerTitle);

        // Focus and keyboard are requested on every resume so the user can type the number at
        // once.
        mPhoneField.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPhoneField, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the confirmation screen continues; any other result, such as a
        // cancel, just drops the HUD left from the first step.
        if (requestCode == 767
                && resultCode == 1) {
            // Second step: sends the hash from the first response together with the code the user
            // entered.
            String code = data.getStringExtra("ARG_CONFIRM_CODE");

            getBaseActivity()
                    .getApiService()
                    .attachBonusCard(Core.getInstance().getInforinoAppsId(),
                            1,
                            "android",
                            Core.getInstance().getDeviceId_2(),
                            getPhoneNumber(),
                            mBonusCard.getConfirmHash(),
                            code)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            if (response.body() != null && response.body().isSucceeded()) {
                                if (mProgress != null && mProgress.isShowing()) {
                                    mProgress.dismiss();
                                }

                                // The confirmed card replaces the one from the first step and is
                                // cached in Core before the root action switches to the card
                                // screen.
                                mBonusCard = response.body().getPayload(BonusCard.class);
                                Core.getInstance().setBonusCard(mBonusCard);

                                getBaseActivity().performActionAsRoot("bonus_card");
                            } else {
                                if (mProgress != null && mProgress.isShowing()) {
                                    mProgress.dismiss();
                                }

                                getBaseActivity().showErrorDialog(response.body() != null
                                        ? response.body().getMessage() : response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            if (mProgress != null && mProgress.isShowing()) {
                                mProgress.dismiss();
                            }

                            getBaseActivity().showErrorDialog(t.getLocalizedMessage());
                            Crashlytics.log(call.request().url().toString());
                            Crashlytics.logException(t);
                        }
                    });
        } else if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Reformats the whole text after each user edit, unless the user has typed or removed a
     * separator by hand; formatting then stays off until the field is emptied.
     */
    public class PhoneNumberTextWatcher implements TextWatcher {
        /**
         * Shared with isPhoneValid through reformat, which clears it on each call.
         */
        private AsYouTypeFormatter mFormatter;
        /**
         * Set while this watcher replaces the text, so that the callbacks fired by its own edit
         * are ignored.
         */
        private boolean mSelfChange = false;
        /**
         * Set once the user edits a separator; afterTextChanged clears it only when the text is
         * empty.
         */
        private boolean mStopFormatting;

        /**
         * countryCode is the region code given to the formatter; null is rejected before the
         * formatter is built.
         */
        public PhoneNumberTextWatcher(String countryCode) {
            if (countryCode == null) {
                throw new IllegalArgumentException();
            }
            mFormatter = mPhoneUtil.getAsYouTypeFormatter(countryCode);
        }

        public PhoneNumberTextWatcher() {
            this(Locale.getDefault().getCountry());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count characters from start are about to be replaced; if any of them is a separator,
            // the user is removing formatting by hand.
            if (!mSelfChange && !mStopFormatting
                    && count > 0 && hasSeparator(s, start, count)) {
                stopFormatting();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Here count characters were just inserted at start; inserting a separator also means
            // the user is formatting by hand.
            if (!mSelfChange && !mStopFormatting
                    && count > 0 && hasSeparator(s, start, count)) {
                stopFormatting();
            }
        }

        @Override
        public synchronized void afterTextChanged(Editable s) {
            if (mStopFormatting) {
                // Restart the formatting when all texts were clear.
                mStopFormatting = s.length() != 0;
            } else if (!mSelfChange) {
                // Rebuilds from the whole text, passing the cursor end so the formatter can
                // remember where the cursor belongs in the new text.
                String formatted = reformat(s, Selection.getSelectionEnd(s));
                // Null means the text has no non-separator characters, and then the text is left
                // as it is.
                if (formatted != null) {
                    // Index in formatted of the digit that reformat marked, used to put the cursor
                    // back after the replace.
                    int rememberedPos = mFormatter.getRememberedPosition();
                    // Guards the replace, so the callbacks it fires neither reformat nor stop
                    // formatting.
                    mSelfChange = true;
                    s.replace(0, s.length(), formatted, 0, formatted.length());
                    // The text could be changed by other TextWatcher after we changed it. If we found the
                    // text is not the one we were expecting, just give up calling setSelection().
                    if (formatted.equals(s.toString())) {
                        // The cursor is moved only if no other watcher changed the text, since the
                        // remembered index fits only the formatted string.
                        Selection.setSelection(s, rememberedPos);
                    }
                    mSelfChange = false;
                }
            }
        }

        /**
         * Feeds the non-separator characters of the text into the formatter and returns the
         * formatted number, or 'null' if the text contains no such characters.
         */
        public String reformat(CharSequence s, int cursor) {
            // The index of char to the leftward of the cursor.
            int curIndex = cursor - 1;
            String formatted = null;
            // Clearing makes each call start from the whole text instead of adding to earlier
            // input.
            mFormatter.clear();
            char lastNonSeparator = 0;
            boolean hasCursor = false;
            int len = s.length();
            // Each non-separator is fed one step late, so hasCursor already shows whether the
            // cursor index was passed. Example: for "12-3" with cursor 3, curIndex is 2: '1' is
            // fed plain when '2' arrives, the '-' at index 2 sets hasCursor, and '2' is fed with
            // its position remembered when '3' arrives.
            for (int i = 0; i < len; i++) {
                char c = s.charAt(i);
                if (PhoneNumberUtils.isNonSeparator(c)) {
                    if (lastNonSeparator != 0) {
                        formatted = getFormattedNumber(lastNonSeparator, hasCursor);
                        hasCursor = false;
                    }
                    lastNonSeparator = c;
                }
                if (i == curIndex) {
                    hasCursor = true;
                }
            }
            // Feeds the last held character, which the loop never does.
            if (lastNonSeparator != 0) {
                formatted = getFormattedNumber(lastNonSeparator, hasCursor);
            }
            return formatted;
        }

        private String getFormattedNumber(char lastNonSeparator, boolean hasCursor) {
            // Only the last non-separator at or left of the cursor asks the formatter to remember
            // its position.
            return hasCursor ? mFormatter.inputDigitAndRememberPosition(lastNonSeparator)
                    : mFormatter.inputDigit(lastNonSeparator);
        }

        private void stopFormatting() {
            mStopFormatting = true;
            // Clearing drops the formatter's state, so formatting restarts from fresh input.
            mFormatter.clear();
        }

        /**
         * True if any of the count characters from start is a separator.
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
