/*
 * Keeps an editable field grouped in fours. After every change, afterTextChanged walks the text
 * once: it deletes spaces that are off a boundary or last, and inserts one wherever a boundary
 * holds another character. Its own edits fire afterTextChanged again on the same Editable, and
 * mFormatting makes those nested calls return at once.
 */
package com.norradex.inforino.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Splits what is typed into groups of four characters separated by a space, for example
 * "ABCD1234EF" becomes "ABCD 1234 EF". The separators stay in the field's text.
 */
public class FourDigitCardFormatWatcher implements TextWatcher {

    private static final char SEPARATOR = ' ';
    private static final int GROUP = 4;

    /**
     * Set while this watcher edits the text, so that its own edits do not start it again.
     */
    private boolean mFormatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        mFormatting = true;
        // A separator belongs at every fifth position (4, 9, 14, ...) and never at the end.
        int i = 0;
        while (i < s.length()) {
            boolean boundary = i % (GROUP + 1) == GROUP;
            char c = s.charAt(i);
            if (c == SEPARATOR && (!boundary || i == s.length() - 1)) {
                s.delete(i, i + 1);
                // i stays put because the next character has moved into this slot. Typing "ABCD "
                // deletes the trailing space at 4, which ends the loop.
                continue;
            }
            if (c != SEPARATOR && boundary) {
                // For "ABCDE" a space goes in at 4, and i then steps past it, giving "ABCD E".
                s.insert(i, String.valueOf(SEPARATOR));
            }
            i++;
        }
        mFormatting = false;
    }
}
