/*
 * Click listener that closes the panel of the holder's activity through dismissPanel, whatever
 * view was clicked.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

class NavigateClickListener implements View.OnClickListener {
  final NavigateHolder holder;

  NavigateClickListener(NavigateHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    holder.activity.dismissPanel();
  }
}
