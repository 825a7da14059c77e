/*
 * Makes a stretch of text clickable: a tap opens WebViewActivity with an empty title and a fixed
 * license agreement page, using the owning fragment's context.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.caldanor.lovehealthy.ui.activity.WebViewActivity;

class LicenseAgreementSpan extends ClickableSpan {
  final ThirdPartyAuthFragment fragment;

  LicenseAgreementSpan(ThirdPartyAuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(@NonNull View view) {
    WebViewActivity.start(fragment.context, "", "https://app.example/gift-card/index.html#/licensingAgreement?showTitle=true");
  }
}
