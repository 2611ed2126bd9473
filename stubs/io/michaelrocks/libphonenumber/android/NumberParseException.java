// Stand-in for the Android port of libphonenumber (io.michaelrocks.libphonenumber.android.NumberParseException):
// the parse error of com.googlecode.libphonenumber under the port's name.
package io.michaelrocks.libphonenumber.android;

/**
 * Unlike the port's own exception, this extends the Google class.
 */
public class NumberParseException extends com.google.i18n.phonenumbers.NumberParseException {

    public NumberParseException(ErrorType errorType, String message) {
        super(errorType, message);
    }
}
