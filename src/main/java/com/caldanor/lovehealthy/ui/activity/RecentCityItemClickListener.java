/*
 * Picks a city from SelectCityActivity's recent-cities list. The tapped position indexes
 * recentCities directly, so rows must match that list one to one. The city's name, city code and
 * ad code are passed to finishWithCity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldanor.lovehealthy.bean.CityEntityBean;

class RecentCityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity.CityListAdapter cityAdapter;

    RecentCityItemClickListener(SelectCityActivity.CityListAdapter cityListAdapter) {
        this.cityAdapter = cityListAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        CityEntityBean cityEntityBean = this.cityAdapter.recentCities.get(i);
        this.cityAdapter.activity.finishWithCity(cityEntityBean.getName(), cityEntityBean.getCityCode(), cityEntityBean.getAdCode());
    }
}
