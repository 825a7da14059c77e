/*
 * A BaseService that receives device events as a BleEventListener and passes each one by
 * reflection to the callbacks listed under that event's method name. onStart registers a
 * BluetoothStateReceiver for adapter state changes, first unregistering any earlier registration.
 * initializeManager creates the DeviceController, registers this service as its listener and
 * returns it; the receiver later toggles that same controller. Link loss and disconnection set the
 * process-wide disconnected flag, and the disconnecting flag suppresses disconnect handling
 * altogether.
 */
package ble.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.mltcode.blecorelib.listener.CallbackManager;
import com.android.mltcode.blecorelib.manager.BleEventListener;
import com.android.mltcode.blecorelib.manager.DeviceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import device.sdk.ble.service.BaseService;
import ble.sdk.core.impl.util.Logger;
import ble.sdk.core.impl.storage.Prefs;

public class ConnectState extends BaseService implements BleEventListener {

    /**
     * Static, so shared by every instance; all three start false in the static block below.
     */
    public static Boolean linkDown;
    public static Boolean disconnected;
    public static boolean disconnecting;
    ServiceBinder binder;
    DeviceController bleManager;
    private String macAddress = "00:00:00:00";
    // registered callbacks, keyed by the name of the method invoked on them
    private HashMap<String, List<Object>> callbacks = new HashMap<>();
    /**
     * Holds this service so it can reach bleManager when the adapter state changes.
     */
    private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);
    /**
     * The context the receiver was last registered with, so a repeated onStart can unregister it
     * there before registering again.
     */
    private Context receiverContext;

    static {
        disconnected = Boolean.valueOf(false);
        linkDown = Boolean.valueOf(false);
        disconnecting = false;
    }

    @Override
    public void onDeviceNotSupported() {
        super.onDeviceNotSupported();
        Logger.debug("BLEService", "onDeviceNotSupported");
        // A callback is reached only through a public no-argument method of the same name, found
        // by getMethod. Any lookup or invocation failure is printed, and the loop moves on to the
        // next callback.
        if (callbacks.get("onDeviceNotSupported") != null) {
            Iterator<Object> iterator = callbacks.get("onDeviceNotSupported").iterator();
            while (iterator.hasNext()) {
                Object callback = iterator.next();
                try {
                    Method method;
                    method =  callback.getClass().getMethod("onDeviceNotSupported");
                    method.invoke(callback);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        // Each onStart replaces the binder with a fresh instance.
        this.binder = new ServiceBinder();
        // instance is not kept; constructed for its side effects
        new Prefs(context);
        if (this.receiverContext != null) {
            this.receiverContext.unregisterReceiver(this.stateReceiver);
        }
        context.registerReceiver(this.stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        this.receiverContext = context;
    }

    @Override
    public void onLinklossOccur() {
        super.onLinklossOccur();
        // Set before the callbacks run, so they already see disconnected as true.
        disconnected = Boolean.valueOf(true);
        Logger.debug("BLEService", "onLinklossOccur");
        if (callbacks.get("onLinklossOccur") != null) {
            Iterator<Object> iterator = callbacks.get("onLinklossOccur").iterator();
            while (iterator.hasNext()) {
                Object callback = iterator.next();
                try {
                    Method method = callback.getClass().getMethod("onLinklossOccur");
                    method.invoke(callback);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        // While disconnecting is true, the whole event is skipped: the flag is not set, nothing is
        // logged and no callbacks run.
        if (!disconnecting) {
            disconnected = Boolean.valueOf(true);
            Logger.debug("BLEService", "onDeviceDisconnected");
            // Returns early when no list is registered under this name.
            if (callbacks.get("onDeviceDisconnected") == null) {
                return;
            }
            Iterator<Object> iterator = callbacks.get("onDeviceDisconnected").iterator();
            while (iterator.hasNext()) {
                Object callback = iterator.next();
                try {
                    Method method;
                    method = callback.getClass().getMethod("onDeviceDisconnected");
                    method.invoke(callback);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected CallbackManager<BleEventListener> initializeManager() {
        // Uses the context held by BaseService. Registering this service as the listener is what
        // lets the controller's events reach the handlers in this class.
        this.bleManager = DeviceManager.getInstance().initialize(this.context);
        this.bleManager.registerCallback(this);
        Logger.info("BLEService", "initializeManager");
        return this.bleManager;
    }

    @Override
    public void onError(String xHubErrorMessage, int xHubErrorCode) {
        super.onError(xHubErrorMessage, xHubErrorCode);
        Logger.debug("BLEService", "onError");
        if (callbacks.get("onError") != null) {
            Iterator<Object> iterator = callbacks.get("onError").iterator();
            while (iterator.hasNext()) {
                Object callback = iterator.next();
                try {
                    // Integer.TYPE is primitive int. A callback declaring onError(String, Integer)
                    // therefore does not match; getMethod throws NoSuchMethodException, which is
                    // printed, and that callback is skipped.
                    Class[] parameterTypes = new Class[2];
                    parameterTypes[0] = String.class;
                    parameterTypes[1] = Integer.TYPE;
                    Method method = callback.getClass().getMethod("onError", parameterTypes);
                    Object[] args = new Object[2];
                    args[0] = xHubErrorMessage;
                    // The code is autoboxed to Integer here, and invoke unboxes it back to int for
                    // the int parameter.
                    args[1] = xHubErrorCode;
                    method.invoke(callback, args);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds nothing to BaseBinder; onStart creates one of these each time it runs.
     */
    public class ServiceBinder extends BaseService.BaseBinder {
        public ServiceBinder() {
            super();
        }
    }
}
