/*
 * Enables the SetPwdFragment confirm view only while the edited text passes
 * CommonUtils.isValidPassword, checking again on every change.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldanor.lovehealthy.util.CommonUtils;

class SetPwdTextWatcher implements TextWatcher {
    private final SetPwdFragment fragment;

    SetPwdTextWatcher(SetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Null or empty text disables confirm without calling the validator; unlike the focus
        // check, the text here is not trimmed.
        if (s == null || s.equals("") || s.toString().length() <= 0) {
            fragment.confirmTv.setEnabled(false);
        } else if (CommonUtils.isValidPassword(s.toString())) {
            fragment.confirmTv.setEnabled(true);
        } else {
            fragment.confirmTv.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
