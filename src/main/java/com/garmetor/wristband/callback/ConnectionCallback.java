/*
 * Callbacks for a connection's outcome: connected with its config, disconnected, or failed with a
 * code.
 */
package com.garmetor.wristband.callback;

import com.garmetor.wristband.entity.WristbandConfig;

public interface ConnectionCallback {

    void onConnect(WristbandConfig config);

    void onDisconnect(boolean connected, boolean fromUser);

    void onConnectFailed(int errorCode);

}
