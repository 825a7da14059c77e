/*
 * Stores the province picked on the wheel and lets the dialog reload the city wheel, which in turn
 * schedules the area reload.
 */
package com.caldanor.lovehealthy.view;

import com.caldanor.lovehealthy.util.TextPickerView;

class ProvinceSelectListener implements TextPickerView.OnSelectListener {

    final AddressPickerDialog picker;

    ProvinceSelectListener(AddressPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onItemSelected(String text, int position) {
        this.picker.selectedProvince = text;
        this.picker.onProvinceChanged(text);
    }
}
