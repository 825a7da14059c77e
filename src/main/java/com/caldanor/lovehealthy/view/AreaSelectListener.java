/*
 * Records the area wheel's new choice on the dialog. Nothing else is refreshed, since area is the
 * lowest level.
 */
package com.caldanor.lovehealthy.view;

import com.caldanor.lovehealthy.util.TextPickerView;

class AreaSelectListener implements TextPickerView.OnSelectListener {

    final AddressPickerDialog picker;

    AreaSelectListener(AddressPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onItemSelected(String text, int position) {
        this.picker.selectedArea = text;
    }
}
