/*
 * Enables the target fragment's get-code layout only while the typed text passes
 * CommonUtils.isPhoneNumber; all work happens in onTextChanged, the other two callbacks do
 * nothing.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldanor.lovehealthy.util.CommonUtils;

class PhoneInputWatcher implements TextWatcher {
  final GetCodeFragment target;

  PhoneInputWatcher(GetCodeFragment target) {
    this.target = target;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * Each change re-checks the whole current text, so deleting a digit disables the layout again;
   * null or empty text also leaves it disabled.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // the get-code button is only enabled for a valid phone number
    if (s != null && !s.equals("") && s.toString().length() > 0) {
      if (CommonUtils.isPhoneNumber(s.toString())) {
        target.getCodeLayout.setEnabled(true);
      } else {
        target.getCodeLayout.setEnabled(false);
      }
    } else {
      target.getCodeLayout.setEnabled(false);
    }
  }
}
