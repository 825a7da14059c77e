/*
 * Turns protocol-layer events into owner messages, each with its own code, an optional object
 * payload and up to two int arguments, with -1 marking arguments that are unused. Raw data is the
 * one exception: while a sync is running it goes straight to the sync controller.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.ble.protocol.DeviceEventListener;
import com.garmetor.wristband.entity.AlarmItem;
import com.garmetor.wristband.entity.WearStatus;
import com.garmetor.wristband.entity.WristbandConfig;
import com.garmetor.wristband.config.FourByteConfig;

import java.util.List;

/**
 * 蓝牙协议层监听接口
 */
class ProtocolListenerAdapter extends DeviceEventListener {
    final WristbandManager owner;

    ProtocolListenerAdapter( final WristbandManager owner ) {
        super();
        this.owner = owner;
    }

    @Override
    public void onConnectionLost() {
        this.owner.postMessage( 10, null, -1, -1, 0L );
    }

    @Override
    public void onFinished() {
        this.owner.postMessage( 18, null, -1, -1, 0L );
    }

    @Override
    public void onCounter( int type, int count ){
        // Both the counter type and the count travel as the two int arguments of message 9.
        this.owner.postMessage( 9, null, type, count, 0L );
    }

    @Override
    public void onMeasurement( int step, int heartrate, int sbp, int dbp, int sport ) {
        // Packed in a fixed order (step, heartrate, sbp, dbp, sport), so the receiver reads each
        // value by index.
        int[] data = new int[5];
        data[0] = step;
        data[1] = heartrate;
        data[2] = sbp;
        data[3] = dbp;
        data[4] = sport;
        this.owner.postMessage( 14, data, -1, -1, 0L );
    }

    @Override
    public void onCommandResponse( FourByteConfig fourByteConfig ) {
        this.owner.postMessage( 6, fourByteConfig, -1, -1, 0L );
    }

    @Override
    public void onVersionInfo( WristbandConfig wristbandConfig ) {
        this.owner.postMessage( 8, wristbandConfig, -1, -1, 0L );
    }

    @Override
    public void onWearStatus( WearStatus wearStatus ) {
        this.owner.postMessage( 7, wearStatus, -1, -1, 0L );
    }

    @Override
    public void onRecords( List<AlarmItem> data ) {
        this.owner.postMessage( 5, data, -1, -1, 0L );
    }

    @Override
    public void onNotify( boolean success, int preCode ) {
        // Same arguments as onStatusNotify, but posted under code 3 rather than 4.
        this.owner.postMessage( 3, success, preCode, -1, 0L );
    }

    /**
     * 手环通讯数据回调监听
     * 同步进行中时直接交给同步控制器, 否则转为消息发送
     *
     * @param data 返回的数据
     */
    @Override
    public void onRawData( byte[] data ) {
        // Null or empty data is dropped before it reaches either path.
        if ( data == null || data.length <= 0 ) {
            return;
        }
        // During a sync the data is handled immediately on the calling thread, bypassing the
        // message queue. Otherwise it is posted as message 21.
        if ( owner.syncController.isSyncing() ) {
            owner.syncController.handleData( data );
        } else {
            owner.postMessage( 21, data, -1, -1, 0L );
        }
    }

    @Override
    public void onSyncEnd() {
        this.owner.postMessage( 15, null, -1, -1, 0L );
    }

    @Override
    public void onStatusNotify( boolean success, int preCode ) {
        this.owner.postMessage( 4, success, preCode, -1, 0L );
    }
}
