/*
 * Watches ChangePhoneActivity's phone field: on every non-empty change it calls
 * CommonUtils.isPhoneNumber on the field's current text. The before and after callbacks do
 * nothing.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldanor.lovehealthy.util.CommonUtils;

class ChangePhoneTextWatcher implements TextWatcher {
    final ChangePhoneActivity activity;

    ChangePhoneTextWatcher(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the text from et_change_phone itself, not from charSequence.
        if (charSequence != null && !charSequence.equals("") && charSequence.toString().length() > 0) {
            CommonUtils.isPhoneNumber(this.activity.et_change_phone.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
