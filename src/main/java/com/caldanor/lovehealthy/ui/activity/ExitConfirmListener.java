package com.caldanor.lovehealthy.ui.activity;

import android.content.DialogInterface;

/**
 * Positive button of the leave-call dialog. It reaches SelbenexActivity through the listener chain
 * and releases the call.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final CallExitDialogListener callListener;

    ExitConfirmListener(CallExitDialogListener callExitDialogListener) {
        callListener = callExitDialogListener;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        callListener.escalateListener.requestListener.owner.activity.releaseCall();
    }
}
