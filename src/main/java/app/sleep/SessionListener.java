/*
 * Routes device events into SleepManager's table of pending callbacks, which is keyed by short
 * command codes. Every connection change goes first to each non-null ConnectionStateListener. A
 * disconnect marks the session for re-login and fails a pending 1000 request with status 3. The
 * next CONNECTED event after that sends login again with the stored address and member id. Results
 * for 2005, 2007 and 2001 go to the 2005 callback without removing it, and results for 2009 and
 * 2011 go to the 2009 callback in the same way, so each can receive a stream of results.
 */
package app.sleep;

import com.medica.xiangshui.jni.AlgorithmUtils;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;

import app.sleep.listener.ConnectionStateListener;
import app.sleep.listener.Device;
import app.sleep.listener.DeviceCallback;
import app.sleep.listener.ResultCallback;

class SessionListener implements DeviceCallback {

    final SleepManager manager;

    SessionListener(SleepManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionStateChange(Device device, CONNECTION_STATE state) {
        for (ConnectionStateListener l : manager.listeners) {
            if (l != null) l.onConnectionStateChange(device, state);
        }
        if (state == CONNECTION_STATE.DISCONNECT) {
            manager.reconnectPending = true;
            if (manager.pendingCallbacks.containsKey((short) 1000)) {
                manager.notifyResult((short) 1000, 3, null);
            }
        } else if (state == CONNECTION_STATE.CONNECTED && manager.reconnectPending) {
            manager.reconnectPending = false;
            manager.device.login(manager.deviceAddress, manager.memberId);
        }
    }

    @Override
    public void onResultCallback(CallbackData result) {
        if (result.getType() == 1000) {
            // Setting the flag on every 1000 result means the next CONNECTED event after any login
            // answer triggers another login.
            manager.reconnectPending = true;
            SleepManager.dispatchResult(manager, result);
        } else if (result.getType() == 2005 || result.getType() == 2007 || result.getType() == 2001) {
            ResultCallback h = manager.pendingCallbacks.get((short) 2005);
            if (h != null) h.onResultCallback(result);
        } else if (result.getType() == 2006) {
            // Code 2006 ends the 2005 stream: the stream callback is removed first, then the 2006
            // result goes to its own pending callback, if there is one.
            manager.pendingCallbacks.remove((short) 2005);
            SleepManager.dispatchResult(manager, result);
        } else if (result.getType() == 2009 || result.getType() == 2011) {
            ResultCallback h = manager.pendingCallbacks.get((short) 2009);
            if (h != null) h.onResultCallback(result);
        } else if (result.getType() == 2010) {
            // Clearing the flag here makes HeartBreathDevice call filterInit again on the next
            // non-empty raw packet, after filterEnd has closed the current filter session.
            manager.device.setFilterInitialized(false);
            AlgorithmUtils.filterEnd();
            manager.pendingCallbacks.remove((short) 2009);
            SleepManager.dispatchResult(manager, result);
        } else {
            SleepManager.dispatchResult(manager, result);
        }
    }

}
