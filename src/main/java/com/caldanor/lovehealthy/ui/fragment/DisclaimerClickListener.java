package com.caldanor.lovehealthy.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The hotline in the health file's disclaimer footer: opens the dialer with the number filled in,
 * as the disclaimer dialog does.
 */
class DisclaimerClickListener implements View.OnClickListener {
  final FragmentHealthFile fragment;

  DisclaimerClickListener(FragmentHealthFile fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:400-000-0000"));
    fragment.startActivity(intent);
  }
}
