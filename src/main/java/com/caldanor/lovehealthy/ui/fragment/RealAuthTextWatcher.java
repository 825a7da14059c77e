/*
 * Updates RealAuthFragment's realNameValid flag and its submit button as the name text changes;
 * only onTextChanged does anything.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class RealAuthTextWatcher implements TextWatcher {
  final RealAuthFragment fragment;

    RealAuthTextWatcher(RealAuthFragment realAuthFragment) {
        this.fragment = realAuthFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Empty text sets realNameValid to true and disables submit; null, a String equal to ""
        // and zero length all take this path.
        if (charSequence == null || charSequence.equals("") || charSequence.toString().length() <= 0) {
            fragment.realNameValid = true;
            fragment.confirmAndSubmit.setEnabled(false);
            return;
        }
        fragment.realNameValid = false;
        // With text present, submit is enabled only while idCardValid is false, e.g. text "a" with
        // idCardValid false enables it.
        if (!fragment.idCardValid) {
            fragment.confirmAndSubmit.setEnabled(true);
        } else {
            fragment.confirmAndSubmit.setEnabled(false);
        }
    }
}
