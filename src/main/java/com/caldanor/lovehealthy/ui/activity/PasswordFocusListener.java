/*
 * Styles the activity's password field on focus change, using the bottom_yellow_line background
 * while it is focused and bottom_gray_line otherwise. In both cases it resets the hint text
 * appearance of pwdLayout to TextInputAppTheme.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import com.caldanor.lovehealthy.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
  final FacePhoneLoginActivity activity;

  PasswordFocusListener(FacePhoneLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      activity.loginPwdEt.setBackground(activity.getResources().getDrawable(R.drawable.bottom_yellow_line));
    } else {
      activity.loginPwdEt.setBackground(activity.getResources().getDrawable(R.drawable.bottom_gray_line));
    }
    activity.pwdLayout.setHintTextAppearance(R.style.TextInputAppTheme);
  }
}
