// Stand-in for the Android port of libphonenumber (io.michaelrocks.libphonenumber.android.AsYouTypeFormatter):
// formats a number digit by digit through com.googlecode.libphonenumber's formatter.
package io.michaelrocks.libphonenumber.android;

public class AsYouTypeFormatter {

    private final com.google.i18n.phonenumbers.AsYouTypeFormatter mFormatter;

    AsYouTypeFormatter(com.google.i18n.phonenumbers.AsYouTypeFormatter formatter) {
        mFormatter = formatter;
    }

    public void clear() {
        mFormatter.clear();
    }

    public String inputDigit(char nextChar) {
        return mFormatter.inputDigit(nextChar);
    }

    public String inputDigitAndRememberPosition(char nextChar) {
        return mFormatter.inputDigitAndRememberPosition(nextChar);
    }

    public int getRememberedPosition() {
        return mFormatter.getRememberedPosition();
    }
}
