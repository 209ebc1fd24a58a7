package com.zeus.core.certification;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps digits and the check character X (x is made X), up to the ID number's 18 characters.
 */
class IdCardInputFilter implements InputFilter {

    final CertificationDialog dialog;

    IdCardInputFilter(CertificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // room counts what is left after the replaced range. For example, 16 characters with 2 of
        // them replaced leaves room for 4.
        int room = 18 - (dest.length() - (dend - dstart));
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end && kept.length() < room; i++) {
            char c = Character.toUpperCase(source.charAt(i));
            if ((c >= '0' && c <= '9') || c == 'X') {
                kept.append(c);
            }
        }
        // A new text is always returned, so the input's spans are dropped. Pasting "11a0x" into an
        // empty field gives "110X".
        return kept;
    }
}
