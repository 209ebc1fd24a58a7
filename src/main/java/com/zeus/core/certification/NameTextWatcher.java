/*
 * Trims the name field after each edit so it holds at most MAX_LENGTH characters; the dialog it is
 * given is kept but not read here.
 */
package com.zeus.core.certification;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Cuts the name back to its longest length once it is entered.
 */
class NameTextWatcher implements TextWatcher {

    static final int MAX_LENGTH = 20;

    final CertificationDialog dialog;

    NameTextWatcher(CertificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            // Keeps the first 20 characters, so a 23-character paste loses its last 3. The delete
            // triggers afterTextChanged again, where the length check ends the loop.
            s.delete(MAX_LENGTH, s.length());
        }
    }
}
