/*
 * Handles the button on the capture result dialog. The dialog is dismissed and the activity
 * finished for every result except a successful capture with no resourceType.
 */
package com.caldanor.lovehealthy.baiduface;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 采集页面，提示弹窗点击事件
 */
class FaceDetectResultClickListener implements DialogInterface.OnClickListener {
    final FaceDetectExpActivity activity;
    final String result;

    /**
     * @param result 采集/识别结果
     */
    FaceDetectResultClickListener(FaceDetectExpActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Both conditions are needed to take the first branch. In that branch the dialog stays
        // open, the activity keeps running, and the image file and pendingText are only placed
        // into a local map.
        if ((activity.resourceType == null) && "采集成功".equals(result)) {
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("files", activity.imageFile);
            options.put("userId", activity.pendingText);
        } else {
            activity.dialog.dismiss();
            activity.finish();
        }
    }
}
