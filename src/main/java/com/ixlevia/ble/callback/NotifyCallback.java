/*
 * Extends BaseCallback with onNotify, which NotifyListener calls with a characteristic UUID
 * string.
 */
package com.ixlevia.ble.callback;

public class NotifyCallback extends BaseCallback {
    public void onNotify(String character, byte[] data) {
        throw null;
    }
}
