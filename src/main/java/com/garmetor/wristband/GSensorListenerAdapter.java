/*
 * Forwards three state callbacks to the owner as messages 19, 12 and 11, with the success flag as
 * the payload. The type also travels as the first int.
 */
package com.garmetor.wristband;

/**
 * 手环状态回调, 转为消息发送
 *
 */
class GSensorListenerAdapter implements BandStateListener.StateCallback {
    final WristbandManager owner;

    GSensorListenerAdapter( WristbandManager owner ) {
        this.owner = owner;
    }

    @Override
    public void onOpenGSensor( boolean success ) {
        this.owner.postMessage( 19, success, -1, -1, 0L );
    }

    @Override
    public void onOpenHealthyRealTimeData( int type, boolean success ) {
        this.owner.postMessage( 12, success, type, -1, 0L );
    }

    @Override
    public void onUserUnBind( boolean success ) {
        this.owner.postMessage( 11, success, -1, -1, 0L );
    }
}
