/*
 * Runs the resend-code countdown on VerifyCodeFragment's label: each tick shows the remaining
 * whole seconds in a dimmed grey, and finishing clears countingDown, re-enables the label and
 * restores its colour and full opacity.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.CountDownTimer;

import com.caldanor.lovehealthy.R;

class RegainCodeTimer extends CountDownTimer {
  final VerifyCodeFragment fragment;

  RegainCodeTimer(VerifyCodeFragment fragment, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.fragment = fragment;
  }

  @Override
  public void onFinish() {
    fragment.countingDown = false;
    fragment.regainVerifyCodeTv.setEnabled(true);
    fragment.regainVerifyCodeTv.setText("重新获取");
    fragment.regainVerifyCodeTv.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_FB942D));
    fragment.regainVerifyCodeTv.setAlpha(1f);
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Integer division truncates, so 59,999 ms left shows as 59.
    fragment.regainVerifyCodeTv.setText(millisUntilFinished / 1000 + "s后可重新获取");
    fragment.regainVerifyCodeTv.setTextColor(fragment.getResources().getColor(R.color.color_333333));
    fragment.regainVerifyCodeTv.setAlpha(0.5f);
  }
}
