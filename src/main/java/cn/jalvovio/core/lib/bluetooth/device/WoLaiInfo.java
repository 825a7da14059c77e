package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.galvilio.icdevicemanager.J;
import cn.galvilio.icdevicemanager.K;
import cn.galvilio.icdevicemanager.d.a.d_2;
import cn.galvilio.icdevicemanager.d.a.e_2;
import cn.galvilio.icdevicemanager.d.a.g_2;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.a_2;
import cn.galvilio.icdevicemanager.model.other.b_2;
import cn.galvilio.icdevicemanager.model.other.c_2;
import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

/**
 * Adapts the scale SDK reached through J.a(). Only stabilized weight readings are forwarded, as
 * JSON with deviceType 7.
 */
public class WoLaiInfo extends DeviceInfo implements K, a_2, b_2 {

    private cn.galvilio.icdevicemanager.d.b.a_2 icDevice;
    private MMBleGattCallback mmBleGattCallback;
    private String deviceName = "galvilio";
    private String deviceName1 = "SWAN";

    public WoLaiInfo(Context context, MMBluetooth mmBluetooth) {
        super(context,mmBluetooth);
        setDeviceName(deviceName);
        // The second call replaces the first, so the name left set is "SWAN".
        setDeviceName(deviceName1);
        J.a().a(this);
        initSDK();
    }

    public WoLaiInfo(Context context){
        this(context,null);
    }

    @Override
    public String parse(int code, String statusMsg) {
        return null;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] msgBody) {

    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] msgBody) {

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {

    }

    private void initSDK() {
        c_2 config = new c_2();
        config.b = mContext;
        J.a().a(this);
        J.a().a(config);
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Skipped when no device was ever connected or its mac is empty.
        if (icDevice != null && !TextUtils.isEmpty(icDevice.a())) {
            // The cast selects among the SDK overloads, since this class implements both a_2 and
            // b_2.
            J.a().a(icDevice, (b_2) this);
        }
    }

    @Override
    public void connectDevice(MMBleGattCallback bleGattCallback, IScanCallback iScanCallback, Activity activity, View view) {
        Log.e(TAG,"connectDevice ===== "+" mac : "+ deviceMac);
        mmBleGattCallback = bleGattCallback;
        // The same device object is reused across connects, with only its mac replaced.
        if (icDevice == null)
            icDevice = new cn.galvilio.icdevicemanager.d.b.a_2();
        icDevice.a(deviceMac);
        // The user profile is sent before the device calls below.
        updateUserInfo();
        J.a().a(icDevice, (b_2) this);
        J.a().a(icDevice, (a_2) this);
    }

    private void updateUserInfo() {
        cn.galvilio.icdevicemanager.d.b.c_2 settings = new cn.galvilio.icdevicemanager.d.b.c_2();
        settings.k = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
        settings.i = ICConstant.ICRulerUnit.ICRulerUnitInch;
        settings.d = personBean.getAge();
        settings.c = personBean.getWeight();
        settings.b = personBean.getHeight();
        // 1 maps to male; any other value maps to female.
        if (personBean.getSex() == 1) {
            settings.g = ICConstant.ICSexType.ICSexTypeMale;
        } else {
            settings.g = ICConstant.ICSexType.ICSexTypeFemal;
        }
        settings.a = 1;
        settings.e = ICConstant.ICBFAType.ICBFATypeNoContainWater;
        settings.f = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        J.a().a(settings);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        Log.e(TAG,"onServicesDiscovered =====");
        // A null argument keeps the previously stored callback.
        if (iDeviceCallback != null)
            mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void onCallBack(cn.galvilio.icdevicemanager.d.b.a_2 device, ICConstant.ICAddDeviceCallBackCode code) {
        Log.e(TAG,"ICAddDeviceCallBack ===== ");
    }

    @Override
    public void onCallBack(cn.galvilio.icdevicemanager.d.b.a_2 device, ICConstant.ICRemoveDeviceCallBackCode code) {
        Log.e(TAG,"ICRemoveDeviceCallBack ===== ");
    }

    @Override
    public void onBleState(ICConstant.ICBleState state) {
        Log.e(TAG,"onBleState ===== ");
    }

    @Override
    public void onDeviceConnectionChanged(cn.galvilio.icdevicemanager.d.b.a_2 device, ICConstant.ICDeviceConnectState state) {
        Log.e(TAG,"onDeviceConnectionChanged ===== ");
        // Events before connectDevice are ignored. Only the connected state is reported; other
        // states produce no callback.
        if (mmBleGattCallback == null) return;
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            mmBleGattCallback.onConnectSuccess(null,2);
            mmBleGattCallback.onServicesDiscovered(null,3);
        }
    }

    /**
     * Rounds away from zero at two decimals, using the double's exact binary value, e.g. 23.451
     * gives 23.46 and 0.1 gives 0.11.
     */
    private double formatDouble(double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.UP);
        return bigDecimal.doubleValue();
    }

    @Override
    public void onReceiveWeightData(cn.galvilio.icdevicemanager.d.b.a_2 device, e_2 data) {
        Log.e(TAG, "onReceiveWeightData ===== ");
        if(data != null) {
            boolean isStabilized = data.a;
            double weight = data.c;
            double bmi = data.p;
            double bodyFatPercent = data.q;
            double musclePercent = data.t;
            double boneMass = data.v;
            double moisturePercent = data.w;
            double imp = data.B;
            int bmr = data.u;

            // Readings that are not yet stable are dropped entirely, including their log lines.
            if (isStabilized) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("bodyFat", 1);
                    jsonObject.put("operationType", 1);
                    jsonObject.put("weight", weight);
                    jsonObject.put("inFat", bodyFatPercent);
                    // Turns the muscle percentage into an amount, e.g. 40 of 70 gives 28.0.
                    jsonObject.put("muscle", formatDouble(musclePercent / 100.0 * weight));
                    jsonObject.put("bone", formatDouble(boneMass));
                    jsonObject.put("water", moisturePercent);
                    jsonObject.put("bmr", bmr);
                    jsonObject.put("bmi", formatDouble(bmi));
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, "isStabilized ===== " + isStabilized);
                Log.e(TAG, "weight ===== " + weight);
                Log.e(TAG, "bmi ===== " + bmi);
                Log.e(TAG, "bodyFatPercent ===== " + bodyFatPercent);
                Log.e(TAG, "musclePercent ===== " + musclePercent);
                Log.e(TAG, "boneMass ===== " + boneMass);
                Log.e(TAG, "moisturePercent ===== " + moisturePercent);
                Log.e(TAG, "imp ===== " + imp);
            }
        }
    }

    @Override
    public void onReceiveWeightCenterData(cn.galvilio.icdevicemanager.d.b.a_2 device, d_2 record) {
        Log.e(TAG,"onReceiveWeightCenterData ===== ");
    }

    @Override
    public void onReceiveRulerData(cn.galvilio.icdevicemanager.d.b.a_2 device, cn.galvilio.icdevicemanager.d.a.c_2 data) {
        Log.e(TAG,"onReceiveRulerData ===== ");
    }

    @Override
    public void onReceiveCoordData(cn.galvilio.icdevicemanager.d.b.a_2 device, cn.galvilio.icdevicemanager.d.a.a_2 data) {
        Log.e(TAG,"onReceiveCoordData ===== ");
    }

    @Override
    public void onReceiveKitchenScaleData(cn.galvilio.icdevicemanager.d.b.a_2 device, cn.galvilio.icdevicemanager.d.a.b_2 data) {
        Log.e(TAG,"onReceiveKitchenScaleData ===== ");
    }

    @Override
    public void onReceiveMeasureStepData(cn.galvilio.icdevicemanager.d.b.a_2 device, ICConstant.ICMeasureStep measureStep, Object measureStepData) {
        Log.e(TAG,"onReceiveMeasureStepData ===== ");
    }

    @Override
    public void onReceiveWeightHistoryData(cn.galvilio.icdevicemanager.d.b.a_2 device, g_2 data) {
        Log.e(TAG,"onReceiveWeightHistoryData ===== ");
    }

    @Override
    public void onReceiveWeightUnitChanged(cn.galvilio.icdevicemanager.d.b.a_2 device, ICConstant.ICWeightUnit unit) {
        Log.e(TAG,"onReceiveWeightUnitChanged ===== ");
    }

    @Override
    public void onReceiveRulerMeasureModeChanged(cn.galvilio.icdevicemanager.d.b.a_2 device, ICConstant.ICRulerMeasureMode measureMode) {
        Log.e(TAG,"onReceiveRulerMeasureModeChanged ===== ");
    }

    @Override
    public void onReceiveRulerUnitChanged(cn.galvilio.icdevicemanager.d.b.a_2 device, ICConstant.ICRulerUnit unit) {
        Log.e(TAG,"onReceiveRulerUnitChanged ===== ");
    }

    @Override
    public void onReceiveKitchenScaleUnitChanged(cn.galvilio.icdevicemanager.d.b.a_2 device, ICConstant.ICKitchenScaleUnit unit) {
        Log.e(TAG,"onReceiveKitchenScaleUnitChanged ===== ");
    }

    @Override
    public void onInitFinish(boolean bSuccess) {
        Log.e(TAG,"onInitFinish ===== "+bSuccess);
    }

}
