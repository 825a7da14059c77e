/*
 * Passes debounced clicks on a view bound in SelectCityActivity_ViewBinding to
 * SelectCityActivity.onClick, with the tapped view. DebouncingOnClickListener drops rapid repeat
 * taps.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectCityClearClickListener extends DebouncingOnClickListener {
    final SelectCityActivity_ViewBinding binding;
    final SelectCityActivity activity;

    SelectCityClearClickListener(SelectCityActivity_ViewBinding selectCityActivity_ViewBinding, SelectCityActivity selectCityActivity) {
        this.binding = selectCityActivity_ViewBinding;
        this.activity = selectCityActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
