package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which no registry serves: the
 * face detection screen. Once the screen shows, the detection completes with status OK and the
 * placeholder picture of {@link PlaceholderCamera}, through {@link #onDetectCompletion}.
 */
public class FaceDetectActivity extends Activity {
    /**
     * True once the detection has completed.
     */
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaceholderCamera.showCaptureScreen(this, "人脸采集");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsCompletion) {
            onDetectCompletion(FaceStatusEnum.OK, "ok", PlaceholderCamera.capture());
        }
    }

    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = true;
    }
}
