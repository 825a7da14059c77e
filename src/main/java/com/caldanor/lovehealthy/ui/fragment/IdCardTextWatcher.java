/*
 * Updates RealAuthFragment's idCardValid flag and the enabled state of its submit view as the
 * ID-card field changes; only onTextChanged acts.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class IdCardTextWatcher implements TextWatcher {
  final RealAuthFragment fragment;

  IdCardTextWatcher(RealAuthFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Non-empty text sets idCardValid to false and enables submit only while realNameValid is
    // false; empty text sets idCardValid to true and disables it. So typing one character with
    // realNameValid false enables submit.
    if (null != s && !s.equals("") && s.toString().length() > 0) {
      fragment.idCardValid = false;
      if (!fragment.realNameValid) {
        fragment.confirmAndSubmit.setEnabled(true);
      } else {
        fragment.confirmAndSubmit.setEnabled(false);
      }
    } else {
      fragment.idCardValid = true;
      fragment.confirmAndSubmit.setEnabled(false);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }
}
