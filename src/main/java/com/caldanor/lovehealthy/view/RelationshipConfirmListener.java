/*
 * Joins the two current choices as "first/second", the same shape RelationshipPickerDialog.show
 * parses. Passes the text with the dialog's index to the callback, then dismisses.
 */
package com.caldanor.lovehealthy.view;

import android.view.View;

class RelationshipConfirmListener implements View.OnClickListener {

    final RelationshipPickerDialog picker;

    RelationshipConfirmListener(RelationshipPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = this.picker.selectedRelationship + "/" + this.picker.selectedSecond;
        this.picker.callback.onTextChosen(text, this.picker.index);
        this.picker.dialog.dismiss();
    }
}
