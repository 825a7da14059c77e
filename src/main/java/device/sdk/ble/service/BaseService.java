package device.sdk.ble.service;

import android.content.Context;
import android.os.Binder;

import com.android.mltcode.blecorelib.listener.CallbackManager;
import com.android.mltcode.blecorelib.manager.BleEventListener;
import com.android.mltcode.blecorelib.manager.ManagerCallback;

/**
 * The SDK's service: init(Context) starts it and registers it with its manager, whose device events it hears.
 * skipReconnect makes the next disconnection count as the user's (no reconnection, no alert); autoConnectDisabled
 * keeps the alert of a lost link silent.
 */
public abstract class BaseService implements BleEventListener {
    public static boolean skipReconnect;
    public static boolean autoConnectDisabled;
    protected Context context;

    public void init(Context context) {
        this.context = context;
        onStart(context);
        initializeManager();
    }

    public void onStart(Context context) {
    }

    /** Sets up the manager of the device and registers this service with it. */
    protected abstract CallbackManager<BleEventListener> initializeManager();

    @Override
    public void onConnected() {
    }

    @Override
    public void onDeviceReady(ManagerCallback managerCallback) {
    }

    @Override
    public void onServicesDiscovered() {
    }

    @Override
    public void onDisconnected() {
        onDeviceDisconnected();
    }

    @Override
    public void onError(String message, int code) {
    }

    public void onDeviceDisconnected() {
    }

    public void onLinklossOccur() {
    }

    public void onDeviceNotSupported() {
    }

    public class BaseBinder extends Binder {
    }
}
