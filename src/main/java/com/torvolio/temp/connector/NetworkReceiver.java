/*
 * Reacts to connectivity-change broadcasts for TempConnector. For supported device types it asks
 * the owner to reconnect. For other types it reports a failure to the external listener while
 * disconnected.
 */
package com.torvolio.temp.connector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvolio.temp.connector.util.DeviceTypeResolver;

final class NetworkReceiver extends BroadcastReceiver {
    final TempConnector owner;
    private boolean ignoreFirst;

    NetworkReceiver(TempConnector owner_) {
        ignoreFirst = true;
        owner = owner_;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (DeviceTypeResolver.isSupported(TempConnector.deviceType)) {
                // Each receiver skips only its first broadcast for a supported type. The
                // unsupported branch does not use up this skip.
                if (ignoreFirst) {
                    ignoreFirst = false;
                    return;
                }
                owner.reconnect();
            } else {
                if (!owner.isConnected() && null != owner.connectListener)
                    owner.connectListener.onConnectFaild();
            }
        }
    }
}
