/*
 * Reports screen size, status bar height and dp-to-pixel conversion using the application context
 * that init stores; each method needs init to have run first.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕相关工具类
 *
 */
public class ScreenUtils {

    private static Context appContext;

    // 初始化
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 获取屏宽
     *
     * @return
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        return screenWidth;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */

    public static int getStatusBarHeight() {

        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; if the resource is absent
        // the id is 0 and the height stays 0.
        int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = appContext.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;

    }

    /**
     * 获取屏高
     *
     * @return
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        return screenHeight;
    }

    /**
     * dp转px公式
     *
     * @param dpValue dp单位的数值
     * @return
     */
    public static int dpToPx(float dpValue) {

        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 15 dp gives
        // 22.5 + 0.5 = 23 px, and at density 3.0, 16 dp gives 48 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
