/*
 * Stores the city chosen on the wheel, then reloads the area wheel with that city's areas and
 * resets the area to the first one.
 */
package com.caldanor.lovehealthy.view;

import com.caldanor.lovehealthy.util.TextPickerView;

class CitySelectListener implements TextPickerView.OnSelectListener {

    final AddressPickerDialog picker;

    CitySelectListener(AddressPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onItemSelected(String text, int position) {
        this.picker.selectedCity = text;
        this.picker.onCityChanged(text);
    }
}
