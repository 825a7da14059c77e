/*
 * Receives either the bytes returned by a characteristic read or its error.
 */
package com.alvalin.blecore.gatt;

/**
 * 蓝牙读操作回调
 *
 */
public interface ReadCallback {

    /**
     * 蓝牙读操作结果回调
     */
    public void onError(Throwable t);

    public boolean onSuccess(byte[] value);



}
