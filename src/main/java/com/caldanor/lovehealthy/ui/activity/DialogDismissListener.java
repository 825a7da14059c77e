/*
 * Closes the dialog on any button press, whatever button index arrives in which.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    private final SelbenexActivity activity;

    DialogDismissListener(SelbenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
