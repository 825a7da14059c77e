/*
 * Logs a numeric check-exception code and broadcasts it inside the app through
 * LocalBroadcastManager. The broadcast uses a fixed action and carries the code as an int extra,
 * so listeners register for that action.
 */
package com.dravanex.qnble.blemanage.profile;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.util.QnLogger;

public class CheckExceptionSender {
    public static void sendCheckException(Context context, int code) {
        QnLogger.logToFile("CheckException", "CheckException code:" + code);
        Intent intent = new Intent("ACTION_BLE_CHECK_EXCEPTION");
        intent.putExtra("EXTRA_BLE_CHECK_CODE", code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
