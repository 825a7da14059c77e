/*
 * Front end that turns public requests into device calls and hands each asynchronous answer to the
 * caller's ResultCallback. Each request stores its callback in pendingCallbacks under a fixed
 * command code, and the request is ignored while a callback for that code is still waiting, so at
 * most one request per code is in flight. Answers come back through SessionListener, which calls
 * dispatchResult or notifyResult. Both remove the callback for the code before invoking it, which
 * frees the code for a new request. The constructor binds that listener to the shared
 * HeartBreathDevice instance.
 */
package app.sleep;

import android.content.Context;

import com.pelrerex.sdk.core.heartbreath.domain.HistoryData;
import com.pelrerex.sdk.manager.DeviceType;
import com.pelrerex.sdk.manager.CallbackData;

import app.sleep.device.HeartBreathDevice;
import app.sleep.listener.ConnectionStateListener;
import app.sleep.listener.DeviceCallback;
import app.sleep.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SleepManager {

    protected final String tag = getClass().getSimpleName();
    HashMap<Short, ResultCallback> pendingCallbacks = new HashMap<>();
    final ArrayList<ConnectionStateListener> listeners = new ArrayList<>();
    HeartBreathDevice device;
    String deviceAddress;
    int memberId;
    /**
     * Starts true, so the first CONNECTED event after construction logs in automatically with
     * deviceAddress and memberId.
     */
    boolean reconnectPending = true;
    private DeviceCallback listener = new SessionListener(this);

    protected SleepManager(Context ctx) {
        device = HeartBreathDevice.getInstance(ctx);
        device.setCallback(listener);
    }

    public void connect(String addr, String scanRecord, String name, int memberId, int timezoneSeconds, ResultCallback h) {
        if (!pendingCallbacks.containsKey((short) 1000)) {
            pendingCallbacks.put((short) 1000, h);
            deviceAddress = addr;
            this.memberId = memberId;
            // When the name maps to no DeviceType, the callback just stored is answered at once
            // with status 5 and removed, and no connection is attempted.
            DeviceType type = DeviceType.fromString(name);
            if (type == null) {
                notifyResult((short) 1000, 5, null);
            } else {
                device.connect(scanRecord, type, timezoneSeconds);
            }
        }
    }

    public void setConfig(boolean enable, int millis, int sen, int duration, int timeout, ResultCallback<Void> h) {
        if (!pendingCallbacks.containsKey((short) 2000)) {
            pendingCallbacks.put((short) 2000, h);
            device.setConfig(enable, millis, sen, duration, timeout);
        }
    }

    public void setTimezone(int arg, ResultCallback<Void> h) {
        if (!pendingCallbacks.containsKey((short) 2004)) {
            pendingCallbacks.put((short) 2004, h);
            device.setTimezone(arg);
        }
    }

    public void queryHistory(int startTime, int endTime, int analysisMode, ResultCallback<List<HistoryData>> h) {
        if (!pendingCallbacks.containsKey((short) 2013)) {
            pendingCallbacks.put((short) 2013, h);
            device.queryHistory(startTime, endTime, analysisMode);
        }
    }

    public void disconnect() {
        device.disconnect();
    }

    /**
     * Builds a fresh CallbackData that has only status and result set. Being synchronized on the
     * same manager as dispatchResult, it keeps the two paths from removing and invoking callbacks
     * at the same time, and callbacks run while that lock is held.
     */
    final synchronized void notifyResult(short cmd, int status, Object result) {
        ResultCallback h = pendingCallbacks.remove(cmd);
        if (h != null) {
            CallbackData data = new CallbackData<>();
            data.setStatus(status);
            data.setResult(result);
            h.onResultCallback(data);
        }
    }

    /**
     * Static bridge that lets SessionListener reach the private instance method.
     */
    static void dispatchResult(SleepManager manager, CallbackData result) {
        manager.dispatchResult(result);
    }

    private synchronized void dispatchResult(CallbackData result) {
        // Keyed by result.getType(), the same value SessionListener compares against the command codes.
        // A result with no pending callback is dropped.
        ResultCallback h = pendingCallbacks.remove(result.getType());
        if (h != null) h.onResultCallback(result);
    }

}
