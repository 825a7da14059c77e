package com.caldanor.lovehealthy.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches a search field. On SearchActivity it shows the clear button while there is text; on
 * SelectCityActivity it filters the city list as the user types, the same way the search key
 * does (CitySearchEditorActionListener).
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity searchActivity;
    final SelectCityActivity cityActivity;

    SearchTextWatcher(SearchActivity activity) {
        this.searchActivity = activity;
        this.cityActivity = null;
    }

    SearchTextWatcher(SelectCityActivity activity) {
        this.searchActivity = null;
        this.cityActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (cityActivity != null) {
            cityActivity.filterCities(s.toString().trim().toLowerCase());
        } else {
            searchActivity.ivDelContent.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
