/*
 * Holds liveness settings in static fields. The face screens read them when they configure the
 * SDK, and the settings screen replaces them.
 */
package com.caldanor.lovehealthy.baiduface;

import android.app.Application;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class ExampleApplication extends Application {

    // 设置活体
    public static List<LivenessTypeEnum> livenessTypes = new ArrayList<LivenessTypeEnum>();

    public static boolean randomLiveness = false;

}
