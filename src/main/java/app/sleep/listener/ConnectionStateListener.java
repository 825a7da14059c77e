/*
 * Receives a device together with its new connection state.
 */
package app.sleep.listener;

import com.pelrerex.sdk.manager.CONNECTION_STATE;

public interface ConnectionStateListener {

    void onConnectionStateChange(Device device, CONNECTION_STATE state);
}
