package cn.jalvovio.lib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.device.DeviceInfo;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.TemperatureBean;
import cn.jalvovio.lib.model.WeightBean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One connected device: follows its adapter's link and turns each reading JSON into the DataBean of its kind
 * (by the adapter's deviceType: 3 blood pressure, 4 glucose, 5 temperature, 7 weight, 8 heart rate); other readings go
 * on as device messages. After close, nothing more reaches the listener.
 */
class DeviceConnection extends MMBleGattCallback implements IDeviceCallback {
    private final DeviceInfo adapter;
    private final MiaoConnectBleListener listener;
    private final Gson gson;
    private boolean connected;
    private boolean closed;

    DeviceConnection(DeviceInfo adapter, MiaoConnectBleListener listener, Gson gson) {
        this.adapter = adapter;
        this.listener = listener;
        this.gson = gson;
    }

    void timeoutAfter(int ms) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!connected && !closed) {
                close();
                listener.onError(MiaoHealthManager.ERROR_CONNECT, "connect timeout");
            }
        }, ms);
    }

    void close() {
        closed = true;
        adapter.closeBluetoothGatt();
    }

    @Override
    public void onConnectSuccess(BluetoothGatt gatt, int status) {
        if (!closed) {
            connected = true;
            listener.onBleStatusChange(BluetoothProfile.STATE_CONNECTED, "connected");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (closed) {
            return;
        }
        if (status == 0) {
            onConnectFailure(null);
        } else {
            adapter.onServicesDiscovered(this);
        }
    }

    @Override
    public void onConnectFailure(Exception exception) {
        if (closed) {
            return;
        }
        if (connected) {
            connected = false;
            listener.onBleStatusChange(BluetoothProfile.STATE_DISCONNECTED, "disconnected");
        } else {
            listener.onError(MiaoHealthManager.ERROR_CONNECT, exception == null ? "connect failed" : exception.getMessage());
        }
    }

    @Override
    public void connectStateCallback(boolean connected) {
        if (connected) {
            onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
        } else {
            onConnectFailure(null);
        }
    }

    @Override
    public void onParseCallback(int code, String json, boolean b) {
        int deviceType;
        try {
            deviceType = new JSONObject(json).optInt("deviceType");
        } catch (JSONException e) {
            return;
        }
        if (closed || deviceType == 0) {
            return;
        }
        switch (deviceType) {
            case 3:
                listener.onBleDataResponse(DataTypeEnum.DATA_BLOOD_PRESSURE, gson.fromJson(json, BloodPressureBean.class));
                break;
            case 4:
                listener.onBleDataResponse(DataTypeEnum.DATA_BLOOD_GLUCOSE, gson.fromJson(json, BloodGlucoseBean.class));
                break;
            case 5:
                listener.onBleDataResponse(DataTypeEnum.DATA_TEMPERATURE, gson.fromJson(json, TemperatureBean.class));
                break;
            case 7:
                listener.onBleDataResponse(DataTypeEnum.DATA_WEIGHT, gson.fromJson(json, WeightBean.class));
                break;
            case 8:
                listener.onBleDataResponse(DataTypeEnum.DATA_HEART, gson.fromJson(json, HeartBean.class));
                break;
            default:
                listener.onBleDeviceMsg(deviceType, json);
        }
    }
}
