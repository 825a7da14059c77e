/*
 * Handles a tap on a city search result by handing the chosen city's name, city code and ad code
 * to the activity's finishWithCity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldanor.lovehealthy.bean.CityEntityBean;

class CitySearchResultClickListener implements AdapterView.OnItemClickListener {
  final SelectCityActivity activity;

    CitySearchResultClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes searchResults directly, so the list shown must be in the same order
      // as that list.
      CityEntityBean result = activity.searchResults.get(position);
        activity.finishWithCity(result.getName(), result.getCityCode(), result.getAdCode());
    }
}
