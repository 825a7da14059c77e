/*
 * Watches the phone input and enables loginOrGetCodeLayout only when the text matches CommonUtils'
 * phone pattern and, when loginType is not 0, the activity's ready flag is false. It also sets the
 * activity's initialized flag to false on a match and to true otherwise. Only onTextChanged does
 * any work.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldanor.lovehealthy.util.CommonUtils;

class PhoneInputWatcher implements TextWatcher {
  final FacePhoneLoginActivity activity;

  PhoneInputWatcher(FacePhoneLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // Null text, empty text and any text that does not match all end in the same disabled state.
    if (text != null && !text.equals("") && text.toString().length() > 0) {
      boolean match = CommonUtils.matchesPhonePattern(text.toString());
      if (match) {
        activity.initialized = false;
        //手机号码格式正确
        if (activity.loginType == 0) {
          activity.loginOrGetCodeLayout.setEnabled(true);
        } else {
          // For any loginType other than 0, a true ready flag keeps the layout disabled even when
          // the number is valid.
          if (!activity.ready) {
            activity.loginOrGetCodeLayout.setEnabled(true);
          } else {
            activity.loginOrGetCodeLayout.setEnabled(false);
          }
        }
      } else {
        activity.initialized = true;
        activity.loginOrGetCodeLayout.setEnabled(false);
      }
    } else {
      activity.initialized = true;
      activity.loginOrGetCodeLayout.setEnabled(false);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }
}
