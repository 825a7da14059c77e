/*
 * Click listener for MyFamilyActivity's add action; it opens AddCustomActivity with a plain intent
 * that carries no extras.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.view.View;

class MyFamilyAddClickListener implements View.OnClickListener {
  final MyFamilyActivity activity;

  MyFamilyAddClickListener(MyFamilyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, AddCustomActivity.class);
    activity.startActivity(intent);
  }
}
