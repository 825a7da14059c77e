/*
 * Turns a tap on the full city list into a chosen city: it shifts the list position by the header
 * offset to index allCities, then hands the city's name, city code and ad code to finishWithCity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldanor.lovehealthy.bean.CityEntityBean;

class CityListItemClickListener implements AdapterView.OnItemClickListener {
  final SelectCityActivity activity;

  CityListItemClickListener(SelectCityActivity activity) {
    this.activity = activity;
  }

  /**
   * Out-of-range positions, including header rows, are ignored without feedback.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // 跳过列表头部的条目，按头部偏移取城市数据
    if (position > activity.showLocationHeader && position <= activity.allCities.size()) {
      // Index example: with showLocationHeader 1, position 3 reads allCities[2].
      CityEntityBean entity = activity.allCities.get(position - activity.showLocationHeader);
      activity.finishWithCity(entity.getName(), entity.getCityCode(), entity.getAdCode());
    }
  }
}
