package ble.connect;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.listener.CallbackManager;
import com.android.mltcode.blecorelib.listener.CommandCallback;
import com.android.mltcode.blecorelib.manager.BleEventListener;
import com.android.mltcode.blecorelib.manager.CallbackData;
import com.android.mltcode.blecorelib.manager.DeviceManager;
import com.android.mltcode.blecorelib.manager.IBleDevice;
import com.android.mltcode.blecorelib.mode.CallbackMode;

import ble.command.GattOperation;
import ble.command.Request;
import ble.sdk.core.impl.protocol.GattServiceHelper;

/**
 * The link to one band: its GATT, its status, the queue of its GATT operations (serviceHelper, after discovery) and
 * the queue of the frames that wait for the band's answer (frameHandler). What the band notifies goes to the data
 * listener of DeviceManager; the device's events go to the registered listeners.
 */
public abstract class DeviceBase extends CallbackManager<BleEventListener> {
    protected final String tag = getClass().getSimpleName();
    protected final Listeners listener = new Listeners();
    public final FrameHandler frameHandler = new FrameHandler(this);
    protected BluetoothGatt bluetoothGatt;
    protected IBleDevice.DeviceStatus status = IBleDevice.DeviceStatus.NONE;
    protected GattServiceHelper serviceHelper;

    public abstract void run(Request request);

    public abstract void disconnect();

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public GattServiceHelper getServiceHelper() {
        return serviceHelper;
    }

    /** Sends the command; the callback (or null) hears whether it was written. */
    public void sendCommandWithCallback(CommandCallback callback, Command command) {
        run(new Request(command, callback));
    }

    /** The band sent data: the frame waiting for an answer has it, and the data listener gets it. */
    void handleCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        frameHandler.onCommandCompleted();
        DeviceManager.getInstance().dispatchData(new CallbackData(CallbackMode.DATA, characteristic.getValue()));
    }

    void handleCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DeviceManager.getInstance().dispatchData(new CallbackData(CallbackMode.DATA, characteristic.getValue()));
        }
        finishOperation(status, characteristic.getValue());
    }

    void handleCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        finishOperation(status, characteristic.getValue());
    }

    void handleDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        finishOperation(status, descriptor.getValue());
    }

    private void finishOperation(int status, byte[] value) {
        GattServiceHelper helper = serviceHelper;
        if (helper == null) {
            return;
        }
        GattOperation operation = helper.current();
        if (operation != null && status == BluetoothGatt.GATT_SUCCESS) {
            operation.succeed(value);
        } else if (operation != null) {
            operation.fail("GATT status " + status);
        }
        helper.next();
    }

    /** The link changed: the operations of the old one and the frames waiting for it are dropped. */
    void resetState() {
        serviceHelper = null;
        frameHandler.reset();
    }

    /** Passes the device's events on to the registered listeners. */
    protected class Listeners {

        void onUserDisconnected() {
            for (BleEventListener each : listeners) {
                each.onDisconnected();
            }
        }

        void onAutoDisconnected() {
            for (BleEventListener each : listeners) {
                each.onDisconnected();
            }
        }

        void onDiscoverServicesTimeout() {
            onError("discover services timeout", 0);
        }

        void onError(String message, int code) {
            for (BleEventListener each : listeners) {
                each.onError(message, code);
            }
        }

        /** The band's services were discovered; the helper now runs its GATT operations. */
        void setServiceHelper(GattServiceHelper helper) {
            for (BleEventListener each : listeners) {
                each.onServicesDiscovered();
            }
        }
    }
}
