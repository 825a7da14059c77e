/*
 * Handles the button on the face-authentication result dialog: it dismisses the activity's dialog,
 * then finishes the activity.
 */
package com.caldanor.lovehealthy.baiduface;

import android.content.DialogInterface;

/**
 * 人脸认证结果弹框按钮点击事件
 */
class FaceLivenessDismissListener implements DialogInterface.OnClickListener {
    final FaceLivenessExpActivity activity;

    FaceLivenessDismissListener(FaceLivenessExpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
