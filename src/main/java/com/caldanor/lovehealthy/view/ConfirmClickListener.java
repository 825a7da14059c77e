/*
 * Builds the result from the dialog's current selection and hands it to the callback with the
 * dialog's index, then dismisses the dialog.
 */
package com.caldanor.lovehealthy.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final AddressPickerDialog picker;

    ConfirmClickListener(AddressPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onClick(View view) {
        String text;
        // Matching province and city collapse to two parts. For example, A, A, X gives "A-X",
        // while A, B, X gives "A-B-X". AddressPickerDialog.show parses both shapes back.
        if (this.picker.selectedProvince.equals(this.picker.selectedCity)) {
            text = this.picker.selectedCity + "-" + this.picker.selectedArea;
        } else {
            text = this.picker.selectedProvince + "-" + this.picker.selectedCity + "-" + this.picker.selectedArea;
        }
        this.picker.callback.onTextChosen(text, this.picker.index);
        this.picker.dialog.dismiss();
    }
}
