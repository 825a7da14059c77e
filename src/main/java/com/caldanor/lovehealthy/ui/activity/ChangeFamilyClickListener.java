/*
 * Click listener that closes the activity's panel through dismissPanel, whatever view was clicked.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

class ChangeFamilyClickListener implements View.OnClickListener {
  final ChangeFamilyActivity activity;

  ChangeFamilyClickListener(ChangeFamilyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.dismissPanel();
  }
}
