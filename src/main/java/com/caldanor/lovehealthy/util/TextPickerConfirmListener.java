/*
 * Confirm button handler for TextPickerDialog that reports the held item and index (set by
 * showAtIndex or the select listener) and then dismisses the dialog.
 */
package com.caldanor.lovehealthy.util;

import android.view.View;

class TextPickerConfirmListener implements View.OnClickListener {
    final TextPickerDialog dialog;

    TextPickerConfirmListener(TextPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.listener.onTextChosen(this.dialog.selectedItem, this.dialog.selectedIndex);
        this.dialog.dialog.dismiss();
    }
}
