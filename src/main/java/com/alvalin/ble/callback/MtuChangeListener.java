/*
 * Callback for an MTU change, receiving the new size and a status.
 */
package com.alvalin.ble.callback;

public abstract class MtuChangeListener implements Listener {

    public abstract void onMtuChanged(int mtu, int status);

}
