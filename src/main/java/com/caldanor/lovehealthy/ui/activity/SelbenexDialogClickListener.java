/*
 * Dialog button listener that calls the activity's releaseCall whichever button was pressed,
 * because the which argument is not checked.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.DialogInterface;

class SelbenexDialogClickListener implements DialogInterface.OnClickListener {
  final SelbenexActivity activity;

  SelbenexDialogClickListener(SelbenexActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.releaseCall();
  }
}
