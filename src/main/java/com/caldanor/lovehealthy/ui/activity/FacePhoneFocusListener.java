/*
 * Forwards each focus change of the attached view to the activity's validatePhoneOnFocus, passing
 * true when focus is gained.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

class FacePhoneFocusListener implements View.OnFocusChangeListener {
  final FacePhoneLoginActivity activity;

  FacePhoneFocusListener(FacePhoneLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    activity.validatePhoneOnFocus(hasFocus);
  }
}
