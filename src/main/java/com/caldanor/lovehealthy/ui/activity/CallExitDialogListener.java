package com.caldanor.lovehealthy.ui.activity;

import android.app.AlertDialog;

import com.selbenex.pexkit.ConferenceEventListener;
import com.selbenex.pexkit.Participant;

/**
 * Runs when the SDK reports that a participant left. It first runs the base behaviour, then asks the user whether to leave
 * the video.
 */
class CallExitDialogListener extends ConferenceEventListener {
    final EscalateCallListener escalateListener;

    CallExitDialogListener(EscalateCallListener escalateCallListener) {
        escalateListener = escalateCallListener;
    }

    @Override
    public void onParticipantLeft(Participant participant) {
        super.onParticipantLeft(participant);
        // "否" has no listener, so it only dismisses the dialog and the call continues.
        new AlertDialog.Builder(escalateListener.requestListener.owner.activity)
                .setTitle("提示")
                .setMessage("用户离开，是否退出视频")
                .setPositiveButton("是",new ExitConfirmListener(this))
                .setNegativeButton("否", null)
                .show();
    }
}
