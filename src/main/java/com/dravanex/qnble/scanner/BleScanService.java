/*
 * A started, unbound service whose lifetime bounds scanning: while it runs, scans can continue,
 * and destroying it stops the shared ScanManager's scan.
 */
package com.dravanex.qnble.scanner;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 扫描服务：SDK 初始化后运行，扫描（ScanManager）在它运行期间进行，服务停止时扫描也停止
 */
public class BleScanService extends Service {
    public static boolean startScanService(Context context) {
        try {
            // startService gives null when the service is not found, and can throw when the app
            // may not start services. Both become false.
            return context.startService(new Intent(context, BleScanService.class)) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ScanManager.getInstance().stopScan();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
