/*
 * Cancel button handler for TextPickerDialog that dismisses the dialog without calling the
 * chosen-text listener.
 */
package com.caldanor.lovehealthy.util;

import android.view.View;

class TextPickerCancelListener implements View.OnClickListener {
    final TextPickerDialog dialog;

    TextPickerCancelListener(TextPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
    }
}
