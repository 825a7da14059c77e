/*
 * Picker select handler that copies the scrolled-to text and position into the owning
 * TextPickerDialog, where the confirm listener reads them later.
 */
package com.caldanor.lovehealthy.util;

class TextPickerSelectListener implements TextPickerView.OnSelectListener {
    final TextPickerDialog dialog;

    TextPickerSelectListener(TextPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String text, int pos) {
        this.dialog.selectedItem = text;
        this.dialog.selectedIndex = pos;
    }
}
