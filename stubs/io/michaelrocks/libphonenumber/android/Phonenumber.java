// Stand-in for the Android port of libphonenumber (io.michaelrocks.libphonenumber.android.Phonenumber):
// its PhoneNumber is com.googlecode.libphonenumber's, so the served library can fill and check it.
package io.michaelrocks.libphonenumber.android;

public final class Phonenumber {

    private Phonenumber() {
    }

    public static class PhoneNumber extends com.google.i18n.phonenumbers.Phonenumber.PhoneNumber {
    }
}
