package com.dravanex.scale.measure.broadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dravanex.scale.model.ScaleDevice;
import com.dravanex.scale.model.UserInfo;

/**
 * Service for a broadcast scale (categories 120 to 122), which is not connected to: started with the scale
 * and the user, as ScaleBleService is, it runs until stopped. The weight such a scale sends in its adverts is
 * not read here: this app's scales are connected to.
 */
public class ScaleBroadcastService extends Service {
    public static boolean startBroadcastService(Context context, ScaleDevice scale, UserInfo user) {
        try {
            Intent intent = new Intent(context, ScaleBroadcastService.class);
            intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
            intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);
            return context.startService(intent) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean stopBroadcastService(Context context) {
        try {
            return context.stopService(new Intent(context, ScaleBroadcastService.class));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
