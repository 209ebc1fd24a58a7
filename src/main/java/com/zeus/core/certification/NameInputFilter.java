package com.zeus.core.certification;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only what a real name on an ID card holds: Chinese characters and the middle dot.
 */
class NameInputFilter implements InputFilter {

    final CertificationDialog dialog;

    NameInputFilter(CertificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Only the basic CJK block passes, and each char is tested alone, so ideographs
            // outside it are dropped. Typing "王a" keeps "王".
            if (c == '·' || Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                kept.append(c);
            }
        }
        // null keeps the input as typed, with its spans.
        return kept.length() == end - start ? null : kept;
    }
}
