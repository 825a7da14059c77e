/*
 * Runs the post-link handshake on its own thread while holding the connector's lock. Each step
 * sends one command through bleClient. If the send succeeds, waitForStep sets the connector state
 * to the step number and waits up to 2.5 s, until the connector's packet handlers call
 * completeStep and fill in stepSucceeded. A failure of the user-identity steps or of device-config
 * retrieval reports onConnectFailed and closes the link. A failure in any other step is
 * overwritten by the next step and the handshake carries on. At the end the state is set to 10 and
 * onConnect is reported.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.entity.WristbandConfig;
import com.garmetor.wristband.config.PairConfig;

/**
 * 与手环连接任务类
 *
 */
class ConnectTask implements Runnable {
    final WristbandConnector connector;

    ConnectTask( WristbandConnector connector ) {
        this.connector = connector;
    }

    @Override
    public void run() {
        // The lock is held for the whole run. lock.wait inside waitForStep releases it, which is
        // what lets handleNotifyPacket and handlePacket enter completeStep and wake this thread.
        synchronized ( this.connector.lock ) {
            //第一步,建立连接
            if ( this.connector.autoConnect ) {
                // Both branches send the user id: connect() (autoConnect true) sends it with
                // setUserId, and connectWithRetry() (false) sends it with setUserName.
                this.connector.stepSucceeded = this.connector.bleClient.setUserId( this.connector.userProfile.getUserId() );
            } else {
                this.connector.stepSucceeded = this.connector.bleClient.setUserName( this.connector.userProfile.getUserId() );
            }

            if ( this.connector.stepSucceeded ) {
                // Step 1 is completed by a command-3 notify with key 1 or 3. Step 2 is completed
                // by a command-3 packet with key 2 or 4 whose first data byte is 0.
                this.connector.waitForStep( 1 );

                if ( this.connector.stepSucceeded ) {
                    this.connector.waitForStep( 2 );
                }
            }

            // Reports 5 for connectWithRetry and 4 for connect, then disconnects. A step that
            // times out leaves stepSucceeded false and also ends up here.
            if ( !this.connector.stepSucceeded ) {
                this.connector.connectionListener.onConnectFailed( !this.connector.autoConnect ? 5 : 4 );
                this.connector.close();
                return;
            }

            // The results of the profile step (3, acknowledged with key 16) and the name step (4,
            // key 34) are overwritten before anyone reads them, so a failure here does not stop
            // the handshake.
            this.connector.stepSucceeded = this.connector.bleClient.setUserProfile( this.connector.userProfile );
            if ( this.connector.stepSucceeded ) {
                this.connector.waitForStep( 3 );
            }

            this.connector.stepSucceeded = this.connector.bleClient.setUserName( this.connector.userProfile.getUserName() );
            if ( this.connector.stepSucceeded ) {
                this.connector.waitForStep( 4 );
            }

            // Cleared so that a config left over from an earlier connection cannot pass the null
            // check below. handlePacket fills it again from a command-2, key-31 packet.
            this.connector.deviceInfo = null;
            // 获取手环配置信息
            this.connector.stepSucceeded = this.connector.bleClient.requestDeviceInfo();
            if ( this.connector.stepSucceeded ) {
                // Step 5 waits for the acknowledgement (key 30). Step 6 then waits for the config
                // packet itself.
                this.connector.waitForStep( 5 );

                if ( this.connector.stepSucceeded ) {
                    this.connector.waitForStep( 6 );
                }
            }
            // Reports failure code 6 when either wait failed or the config did not parse.
            if ( !this.connector.stepSucceeded ||
                    this.connector.deviceInfo == null ) {
                this.connector.connectionListener.onConnectFailed( 6 );
                this.connector.close();
                return;
            }

            // Runs only if the device reports the feature; it sends wear hand and time format as
            // two bytes and waits for acknowledgement key 38.
            if( this.connector.deviceInfo.getFeatures().isAlarmEnabled() ) {
                final PairConfig pairConfig = new PairConfig();
                pairConfig.setFirstByte( this.connector.userProfile.getWearHand() );
                pairConfig.setSecondByte( this.connector.userProfile.getTimeFormat() );
                this.connector.stepSucceeded = this.connector.bleClient.setAlarmConfig( pairConfig );
                if ( this.connector.stepSucceeded ) {
                    this.connector.waitForStep( 7 );
                }
            }

            // Step 8 is completed by acknowledgement key 50.
            if( this.connector.deviceInfo.getFeatures().isLanguageEnabled() ) {
                this.connector.stepSucceeded = this.connector.bleClient.setLanguageFromLocale();
                if ( this.connector.stepSucceeded ) {
                    this.connector.waitForStep( 8 );
                }
            }

            // Step 9 is completed by acknowledgement key 1. Whatever the outcome, the handshake is
            // then marked finished.
            this.connector.stepSucceeded = this.connector.bleClient.syncTime();
            if ( this.connector.stepSucceeded ) {
                this.connector.waitForStep( 9 );
            }

            // 状态10及以上表示连接流程已完成
            this.connector.state = 10;
            // With state now 10, isConnectFinished returns true and the connector's packet
            // handlers stop handling packets. The listener receives a config freshly parsed from
            // the stored config's bytes, not the stored object itself.
            this.connector.connectionListener.onConnect(
                    WristbandConfig.parse( this.connector.deviceInfo.getBytes() ) );
        }
    }
}
