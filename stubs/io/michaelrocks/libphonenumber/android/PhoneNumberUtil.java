// Stand-in for the Android port of libphonenumber (io.michaelrocks.libphonenumber.android.PhoneNumberUtil):
// hands every call on to com.googlecode.libphonenumber, which carries its own metadata.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

public class PhoneNumberUtil {

    private final com.google.i18n.phonenumbers.PhoneNumberUtil mUtil;

    private PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil util) {
        mUtil = util;
    }

    /** The port reads its metadata through the context's assets; the served library has it built in. */
    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance());
    }

    public Phonenumber.PhoneNumber parse(CharSequence numberToParse, String defaultRegion) throws NumberParseException {
        Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
        try {
            mUtil.parse(numberToParse, defaultRegion, number);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e.getErrorType(), e.getMessage());
        }
        return number;
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return mUtil.isValidNumber(number);
    }

    public AsYouTypeFormatter getAsYouTypeFormatter(String regionCode) {
        return new AsYouTypeFormatter(mUtil.getAsYouTypeFormatter(regionCode));
    }
}
