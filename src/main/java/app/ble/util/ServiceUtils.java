/*
 * Tells whether a service with the given fully qualified class name is running, by checking each
 * running service the ActivityManager returns and comparing class names exactly.
 */
package app.ble.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 服务工具
 */
public class ServiceUtils {
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8 this list holds only the calling app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
