/*
 * Marker interface with no methods, implemented by the listener classes here.
 */
package com.alvalin.ble.callback;

public interface Listener {

}
