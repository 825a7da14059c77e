/*
 * Keeps at most one connectivity receiver per context in a static map. register adds and registers
 * one unless the context already has it. unregister must be called to drop both the system
 * registration and the map's reference to the context.
 */
package com.caldanor.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Connectivity receiver that each page registers for its lifetime; it logs when the network
 * comes and goes.
 */
public class NetStateReceiver extends BroadcastReceiver {
    private static final Map<Context, NetStateReceiver> receivers = new HashMap<>();

    public static synchronized void register(Context context) {
        if (!receivers.containsKey(context)) {
            NetStateReceiver receiver = new NetStateReceiver();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receivers.put(context, receiver);
        }
    }

    public static synchronized void unregister(Context context) {
        // An unknown context yields null here, so unregistering twice does nothing.
        NetStateReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the current state rather than the intent's extras.
        Logger.info("NetStateReceiver", "network connected: " + CaldanorNetUtil.isNetworkConnected(context));
    }
}
