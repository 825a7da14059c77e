/*
 * Click listener that passes the location name, city code and ad code that SelectCityActivity
 * holds at tap time to finishWithCity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

class CityQueryClickListener implements View.OnClickListener {
   final SelectCityActivity activity;

   CityQueryClickListener(SelectCityActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      SelectCityActivity activity = this.activity;
      activity.finishWithCity(activity.locationCityName, this.activity.locationCityCode, this.activity.locationAdCode);
   }
}
