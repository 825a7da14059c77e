/*
 * Click listener that only starts SelectCityActivity's location permission check; it ignores the
 * clicked view.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

class CitySelectClickListener implements View.OnClickListener {
   final SelectCityActivity activity;

   CitySelectClickListener(SelectCityActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.checkLocationPermission();
   }
}
