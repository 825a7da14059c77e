/*
 * Combines connection-state and result callbacks; ResultCallback is used raw.
 */
package app.sleep.listener;

public interface DeviceCallback extends ConnectionStateListener,ResultCallback{

}
