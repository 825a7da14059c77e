package com.dravanex.qnble.blemanage.profile;

import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.util.QnLogger;

/**
 * Runnable for a connection attempt that has timed out. It broadcasts the timeout with the
 * manager's device address and name, reports check code 1220, and then disconnects through the
 * manager.
 */
class ConnectTimeoutTask implements Runnable{
    final BleManager manager;

    ConnectTimeoutTask(BleManager manager) {
        this.manager = manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void run() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
        // Address and name are read from the manager each time run executes, not captured when the
        // task is built. The broadcast therefore carries the manager's values at timeout.
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", manager.deviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", manager.deviceName);
        LocalBroadcastManager.getInstance(manager.context).sendBroadcast(broadcast);
        QnLogger.logToFile("BleManager", "连接超时，断开连接");
        CheckExceptionSender.sendCheckException(manager.context, 1220);
        manager.disconnect();
    }
}
