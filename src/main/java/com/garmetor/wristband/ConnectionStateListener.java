/*
 * Turns connection callbacks into owner messages. Connect posts code 0 with the config, failure
 * posts code 2 with the reason as the first int, and disconnect posts code 1.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.callback.ConnectionCallback;
import com.garmetor.wristband.entity.WristbandConfig;

/**
 * 手环连接状态接口
 *
 */
class ConnectionStateListener implements ConnectionCallback {
    final WristbandManager owner;

    ConnectionStateListener( final WristbandManager owner ) {
        this.owner = owner;
    }

    @Override
    public void onConnect( WristbandConfig wristbandConfig ) {
        this.owner.postMessage( 0, wristbandConfig, -1, -1, 0L );
    }

    @Override
    public void onConnectFailed( int reason ) {
        this.owner.postMessage( 2, null, reason, -1, 0L );
    }

    @Override
    public void onDisconnect( boolean connected, boolean success ) {
        // Both booleans are encoded as 1 or 0 in the two int arguments.
        this.owner.postMessage( 1, null, connected ? 1 : 0, success ? 1 : 0, 0L );
    }
}
