/*
 * Adapts a glucose meter to the DeviceInfo framework: it binds a BLE service, scans, connects by
 * the stored MAC and turns received hex strings into a JSON glucose reading. The constructor
 * stores the default name and an empty MAC, then binds BluetoothLeService. connectDevice stops
 * scanning, registers the GATT broadcast receiver once and, when the service is bound, asks it to
 * connect. displayGattServices turns on notification and a read for matching characteristics, and
 * parseGlucoseData reports each decoded value to the most recent IDeviceCallback. The
 * receiverRegistered flag pairs register with unregister, and closeBluetoothGatt undoes the
 * connection.
 */
package com.dorvinix.open;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.device.DeviceInfo;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GlucoseMeterDevice extends DeviceInfo {
    final String TAG = GlucoseMeterDevice.class.getSimpleName();
    private Context mContext;
    BluetoothAdapter bluetoothAdapter;

    /**
     * Also the substring that isDeviceConnected looks for in bonded device names; setDeviceName
     * replaces it.
     */
    private String deviceName = "BJYC";
    /**
     * Address handed to leService.connect; it stays empty until setDeviceMac or setDevice supplies
     * one.
     */
    private String deviceMac = "";

    /**
     * Null until assigned; connectService sends no connect request while it is null.
     */
    BluetoothLeService leService;
    private float glucoseValue;

    private Handler handler = new Handler();
    boolean scanStarted = false;
    private ArrayList<ArrayList<BluetoothGattCharacteristic>> serviceCharacteristics;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true by connectDevice and cleared by connectService only once a connect request has been
     * sent to leService.
     */
    boolean connecting = false;
    /**
     * When this is non-null at connect time, connectService turns its notification off and clears
     * it.
     */
    private BluetoothGattCharacteristic pendingCharacteristic;
    /**
     * Lets gattUpdateReceiver be registered only once and unregistered only while registered,
     * since Android throws IllegalArgumentException when an unregistered receiver is unregistered.
     */
    private boolean receiverRegistered = false;

    private final ServiceConnection serviceConnection = new LeServiceConnection(this);
    @SuppressLint("NewApi")
    BluetoothAdapter.LeScanCallback leScanCallback = new DeviceScanCallback(this);

    private final BroadcastReceiver gattUpdateReceiver = new GattUpdateReceiver(this);
    IScanCallback scanCallback;
    MMBleGattCallback gattCallback;
    /**
     * Most recent callback passed to any of the IDeviceCallback methods; each call overwrites it,
     * and parseGlucoseData reports to whichever one is current.
     */
    private IDeviceCallback mIDeviceCallback;

    /**
     * Field initializers have already set deviceName to its default before the overridden setters
     * run here, so the base class receives the default name and an empty MAC before initSDK binds
     * the service.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public GlucoseMeterDevice(final Context context, final MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        this.mContext = context;
        this.setDeviceName(this.deviceName);
        this.setDeviceMac(this.deviceMac);
        initSDK();

    }

    private void initSDK() {

        // The string is the value of Context.BLUETOOTH_SERVICE.
        bluetoothAdapter = ((BluetoothManager) mContext.getSystemService("bluetooth")).getAdapter();
        Intent intent = new Intent(mContext, BluetoothLeService.class);
        // Flag 1 is BIND_AUTO_CREATE, which creates the service if it is not already running.
        mContext.bindService(intent, serviceConnection, 1);
    }

    /**
     * Does nothing for a null list. Each characteristic of each service whose UUID text contains
     * "2a18" gets notifications enabled and then a one-time read, so its value is requested now
     * and is also pushed on later changes.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    final void displayGattServices(List<BluetoothGattService> list) {
        if (list != null) {
            this.serviceCharacteristics = new ArrayList<>();
            for (BluetoothGattService i : list) {
                Log.e("console", "1 gatt Characteristic" + i.getUuid().toString());
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : i.getCharacteristics()) {
                    String uuid = bluetoothGattCharacteristic.getUuid().toString();
                    Log.e("console", "2 gatt Characteristic: " + uuid);
                    if (uuid.contains("2a18")) {
                        this.leService.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                        this.leService.readCharacteristic(bluetoothGattCharacteristic);
                    }
                }
            }
        }
    }

    /**
     * The gattUpdateReceiver registered with this filter receives only broadcasts that carry one
     * of these four action strings.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * Results arrive through leScanCallback until stopScanBluetooth or connectService stops the
     * scan.
     */
    private void startScanning() {
        this.mScanDeviceLists.clear();
        this.bluetoothAdapter.startLeScan(this.leScanCallback);
    }

    /**
     * Tears down in order: base class cleanup, then receiver removal if it is registered, then
     * disconnect and close on leService.
     */
    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        if (this.receiverRegistered) {
            this.mContext.unregisterReceiver(this.gattUpdateReceiver);
            this.receiverRegistered = false;
        }
        this.leService.disconnect();
        this.leService.close();
    }

    @Override
    public void connectDevice(MMBleGattCallback gattCallback, IScanCallback scanCallback,
                              final Activity activity, View view) {
        BleLog.e(TAG, "connextDevice deviceMac====" + deviceMac);
        this.gattCallback = gattCallback;
        this.scanCallback = scanCallback;
        connecting = true;
        connectService();
        // Checked after connectService has already sent its request. If the system already shows a
        // bonded device with a matching name as connected, success and service discovery are
        // reported at once with no BluetoothGatt object.
        if (isDeviceConnected()) {
            gattCallback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
            gattCallback.onServicesDiscovered(null, 3);
        }
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {
        // Like the other IDeviceCallback methods here, this only stores the callback for
        // parseGlucoseData to use later.
        this.mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {
        this.mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public String parse(int i, String str) {
        return null;
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        this.mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
        this.mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {
        this.mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void scanBluetooth(IScanCallback scanCallback, final long scanPeriod) {
        this.scanCallback = scanCallback;
        // mScanDeviceLists is cleared here and again in startScanning, so each scan starts with an
        // empty list.
        this.mScanDeviceLists.clear();
        startScanning();
        // The timeout runnable is posted on the main looper and runs scanPeriod milliseconds
        // later.
        this.mainHandler.postDelayed(new ScanTimeoutRunnable(this, scanCallback), scanPeriod);
    }

    @Override
    public void setDevice(String name, String mac) {
        super.setDevice(name, mac);
        BleLog.e(TAG, "deviceName   " + name);
        BleLog.e(TAG, "deviceMac  " + mac);
        // Goes through the overridden setters, so the local deviceName and deviceMac used for
        // connecting and name matching stay in step with the base class.
        this.setDeviceName(name);
        this.setDeviceMac(mac);
    }

    @Override
    public void setDeviceMac(String mac) {
        super.setDeviceMac(mac);
        this.deviceMac = mac;
    }

    @Override
    public void setDeviceName(String name) {
        super.setDeviceName(name);
        this.deviceName = name;
    }

    @Override
    public void stopScanBluetooth() {
        BleLog.e(TAG, "stopScanBluetooth 1 ");
        // getAdapter returns null on hardware without Bluetooth, hence the guard.
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter.stopLeScan(this.leScanCallback);
        }
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] data) {
        this.mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] data) {
        this.mIDeviceCallback = iDeviceCallback;
    }

    // 通过反射检查已配对设备中是否有名称匹配且已连接的设备
    private boolean isDeviceConnected() {
        // Both getConnectionState and isConnected are hidden platform methods reached by
        // reflection. Any failure, including a missing method or a null device name throwing
        // inside the loop, is caught and gives false. Names match by substring, so a bonded device
        // named "BJYC-01" matches the default "BJYC".
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
            method.setAccessible(true);
            int state = (Integer) method.invoke(adapter);
            Log.i(TAG, "state: " + state);

            // Bonded devices are examined only when the adapter reports STATE_CONNECTED; any other
            // state falls through to false.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Log.i(TAG, "BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                Log.i(TAG, "devices:" + devices.size());
                for (BluetoothDevice device : devices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    method.setAccessible(true);
                    boolean isConnected = (Boolean) isConnectedMethod.invoke(device);
                    if (isConnected) {
                        Log.i(TAG, "connected: " + device.getName());
                        if (device.getName().contains(deviceName)) return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    final void connectService() {
        // Any running scan is stopped first, so scanning does not continue during the connection
        // attempt.
        this.bluetoothAdapter.stopLeScan(this.leScanCallback);
        // The flag means repeated connect calls register the receiver only once.
        if (!this.receiverRegistered) {
            this.mContext.registerReceiver(this.gattUpdateReceiver, makeGattUpdateIntentFilter());
            this.receiverRegistered = true;
        }
        Log.d(TAG, "mBluetoothLeService===" + this.leService);
        if (this.leService != null) {
            this.connecting = false;
            // The boolean is only logged; nothing here retries when it is false.
            boolean a = this.leService.connect(this.deviceMac);
            Log.d(TAG, "Connect request result=" + a);
            if (this.pendingCharacteristic != null) {
                this.leService.setCharacteristicNotification(this.pendingCharacteristic, false);
                this.pendingCharacteristic = null;
            }
        }
    }

    // 倒数第4位为"F"时，倒数第3位和倒数第6、5位为十六进制的血糖值（单位0.1 mmol/L）
    final void parseGlucoseData(String str) {
        // Needs at least six characters, or substring throws; a non-hex digit makes parseInt
        // throw. Example: "0041F078" has "F" fourth from the end, so the digits "0" and "41" join
        // into hex "041" = 65, giving 6.5. Strings without that "F" are ignored and no callback
        // runs.
        Log.e(TAG, "获得数据+++++" + str);
        if (str.substring(str.length() - 4, str.length() - 3).equals("F")) {
            this.glucoseValue = ((float) Integer.parseInt(str.substring(str.length() - 3, str.length() - 2)
                    + str.substring(str.length() - 6, str.length() - 4), 16)) / 10.0f;
            Log.e(TAG, "测量结果为：" + this.glucoseValue + "mmol/L");
            if (this.glucoseValue < 0.0f) {
                Log.e(TAG, "测量错误,请重新检测！");
            }
            // A failed put is only printed, so the callback still gets the JSON with whatever keys
            // were added.
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("deviceType", 4);
                jSONObject.put("glucoseValue", this.glucoseValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BleLog.d(TAG, "mIDeviceCallback  =" + this.mIDeviceCallback);
            if (this.mIDeviceCallback != null) {
                this.mIDeviceCallback.onParseCallback(-1, jSONObject.toString(), true);
            }
        }
    }
}
