package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

/**
 * Forwards every focus change, gained or lost, to validatePhoneInput.
 */
class GetCodeFocusChangeListener implements View.OnFocusChangeListener {
  final GetCodeFragment target;

  GetCodeFocusChangeListener(GetCodeFragment target) {
    this.target = target;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    target.validatePhoneInput(hasFocus);
  }
}
