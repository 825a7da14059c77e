/*
 * Closes the relationship dialog without notifying the callback. The selected values stay on the
 * dialog for the next show.
 */
package com.caldanor.lovehealthy.view;

import android.view.View;

class RelationshipCancelListener implements View.OnClickListener {

    final RelationshipPickerDialog picker;

    RelationshipCancelListener(RelationshipPickerDialog dialog) {
        super();
        this.picker = dialog;
    }

    @Override
    public void onClick(View view) {
        this.picker.dialog.dismiss();
    }
}
