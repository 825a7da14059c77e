/*
 * Lazily created singleton that drives the SDK's SleepDotManager and pairs each request with its
 * ResultCallback. Each request method stores its callback in a map under a fixed short type code,
 * then calls the SDK. ConnectionCallbackAdapter routes replies back through dispatchResult or
 * completeRequest, which remove the entry before invoking it. Only one request per type can be
 * pending, so a repeated call meanwhile does nothing and its callback is never invoked.
 */
package sdk.impl;

import android.content.Context;

import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.LoginBean;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceType;

import app.sleep.device2.SleepDotManager;
import app.sleep.listener.ConnectionStateListener;
import app.sleep.listener.DeviceCallback;
import app.sleep.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceManager {
    static final String TAG = "b";
    private static final byte[] LOCK = new byte[0];
    private static volatile DeviceManager instance;

    /**
     * Double-checked locking on the volatile field builds one instance; the first caller's context
     * is the one kept.
     */
    public static DeviceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceManager(context);
                }
            }
        }
        return instance;
    }

    // pending callbacks keyed by request type
    HashMap<Short, ResultCallback> callbacks = new HashMap<Short, ResultCallback>();
    final ArrayList<ConnectionStateListener> listeners = new ArrayList<ConnectionStateListener>();
    /**
     * Starts true, so the first CONNECTED event makes the adapter send mac and channel through
     * setUserConfig.
     */
    boolean disconnected = true;
    String mac;
    int channel;

    private DeviceManager(Context context) {
        sdk = SleepDotManager.getInstance(context);
        // Field initializers run before this constructor body, so callback is already set when
        // handed to the SDK.
        sdk.setCallback(callback);
    }

    private DeviceCallback callback = new ConnectionCallbackAdapter(this);

    SleepDotManager sdk;

    public void disconnect() {
        sdk.disconnect();
    }

    // request type 1000: login
    public void login(final String mac, String bleName, String type, int channel, int sdkType, ResultCallback<LoginBean> resultCallback) {
        if (!callbacks.containsKey((short) 1000)) {
            callbacks.put((short) 1000, resultCallback);
            // mac and channel are saved before connecting because the adapter resends them after a
            // reconnect.
            this.mac = mac;
            this.channel = channel;

            DeviceType deviceType = DeviceType.fromString(type);
            // An unknown type string completes the login at once with status 5, without
            // connecting.
            if (deviceType == null) {
                completeRequest((short) 1000, 5, null);
                return;
            }
            sdk.connect(bleName, deviceType,sdkType);

        }
    }

    public void setConfig(int swithcOn, int switchOff, int openLight, int volume, ResultCallback resultCallback) {
        if (!callbacks.containsKey((short) 2000)) {
            callbacks.put((short) 2000, resultCallback);
            sdk.setSleepTime(swithcOn, switchOff, openLight, volume);

        }
    }

    //获取历史
    public void fetchHistory(int startTime, int timeout, ResultCallback<List<HistoryData>> resultCallback) {
        if (!callbacks.containsKey((short) 2013)) {
            callbacks.put((short) 2013, resultCallback);
            sdk.fetchHistory(startTime, timeout);
        }
    }

    public void requestRecordCount(int timeout, ResultCallback<Void> resultCallback) {
        // Request type 2008, the type of fetchDeviceInfo's result.
        if (!callbacks.containsKey((short) 2008)) {
            callbacks.put((short) 2008, resultCallback);
            sdk.fetchDeviceInfo(timeout);
        }
    }

    public void requestStatus(int timeout, ResultCallback resultCallback) {
        // Request type 2004, the type of resetDevice's result.
        if (!callbacks.containsKey((short) 2004)) {
            callbacks.put((short) 2004, resultCallback);
            sdk.resetDevice(timeout);
        }
    }

    /**
     * Wraps a locally decided status and data in a CallbackData; it does nothing if no callback
     * waits under that type.
     */
    synchronized void completeRequest(short type, int status, Object data) {
        ResultCallback<Object> cd = callbacks.remove(type);
        if (cd != null) {
            CallbackData<Object> callbackData = new CallbackData<Object>();
            callbackData.setStatus(status);
            callbackData.setResult(data);
            cd.onResultCallback(callbackData);
        }
    }

    /**
     * Removes the callback stored under the result's own type, freeing that slot for the next
     * request.
     */
    synchronized void dispatchResult(CallbackData resultCallback) {
        ResultCallback rc = callbacks.remove(resultCallback.getType());
        if (rc != null) {
            rc.onResultCallback(resultCallback);
        }

    }
}
