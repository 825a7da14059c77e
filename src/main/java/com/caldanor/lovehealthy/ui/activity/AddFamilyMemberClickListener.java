/*
 * Click handler for the family panel's add entry: it starts AddCustomActivity from
 * ChangeFamilyActivity and then asks that activity to dismiss its panel.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.view.View;

class AddFamilyMemberClickListener implements View.OnClickListener {
  final ChangeFamilyActivity activity;

  AddFamilyMemberClickListener(ChangeFamilyActivity activity) {
    this.activity = activity;
  }

  /**
   * Opens AddCustomActivity first and only then closes the panel.
   */
  @Override
  public void onClick(View view) {
    Intent i = new Intent(activity, AddCustomActivity.class);
    activity.startActivity(i);
    activity.dismissPanel();
  }
}
