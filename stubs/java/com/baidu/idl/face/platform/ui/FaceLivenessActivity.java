package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which no registry serves: the
 * liveness capture screen. Once the screen shows, the capture completes with status OK and the
 * placeholder picture of {@link PlaceholderCamera}, through {@link #onLivenessCompletion}.
 */
public class FaceLivenessActivity extends Activity {
    /**
     * True once the capture has completed.
     */
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaceholderCamera.showCaptureScreen(this, "活体检测");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsCompletion) {
            onLivenessCompletion(FaceStatusEnum.OK, "ok", PlaceholderCamera.capture());
        }
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = true;
    }
}
