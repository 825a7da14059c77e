/*
 * Dismisses the address dialog without calling the callback, and leaves the selected fields
 * unchanged.
 */
package com.caldanor.lovehealthy.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AddressPickerDialog picker;

    CancelClickListener(AddressPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onClick(View view) {
        this.picker.dialog.dismiss();
    }
}
