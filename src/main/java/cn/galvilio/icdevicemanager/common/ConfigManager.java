package cn.galvilio.icdevicemanager.common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * What DeviceManager.init was given, for the whole SDK: the app's context and settings object, and the
 * service UUIDs by which the BLE layer knows the SDK's devices. enabled: when a scale sends a weight without an
 * impedance, the body composition is computed with a typical impedance instead (off unless the app sets it).
 */
public class ConfigManager {
    private static ConfigManager instance;
    private Context context;
    private List<String> serviceUuids;
    public Object settings;
    public boolean enabled;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setServiceUuids(List<String> serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    public List<String> getServiceUuids() {
        return serviceUuids;
    }

    /** The app's settings object, which the SDK hands its reports to when there is one. */
    public Object getDelegate() {
        return settings;
    }

    /** The state of the phone's Bluetooth now. */
    public ICConstant.ICBleState getBleState() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null && manager.getAdapter().getState() == BluetoothAdapter.STATE_ON
                ? ICConstant.ICBleState.ICBleStatePoweredOn : ICConstant.ICBleState.ICBleStatePoweredOff;
    }
}
