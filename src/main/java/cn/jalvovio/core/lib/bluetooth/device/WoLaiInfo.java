/*
 * Connects a body-composition scale through the DeviceManager SDK and forwards its readings to the
 * stored IDeviceCallback. The constructor registers this object as the SDK listener and
 * initialises the SDK. connectDevice then pushes user settings from personBean and re-registers
 * the device by MAC, after which the SDK calls back into the listener methods here. A connected
 * state goes to the gatt callback and weight data goes out as JSON, while every other SDK callback
 * only logs. The GATT read and write hooks do nothing, so onServicesDiscovered is the only place
 * the result callback is set.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.galvilio.icdevicemanager.DeviceManager;
import cn.galvilio.icdevicemanager.DeviceManagerListener;
import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.entity.measure.WeightHistoryData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;
import cn.galvilio.icdevicemanager.model.other.DeviceManagerConfig;
import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

/**
 * Adapts the scale SDK reached through DeviceManager.getInstance(). Only stabilized weight readings are forwarded, as
 * JSON with deviceType 7.
 */
public class WoLaiInfo extends DeviceInfo implements DeviceManagerListener, AddDeviceOptions, RemoveDeviceCallback {

    /**
     * SDK device record created on the first connect and reused afterwards; only its MAC is set,
     * and closeBluetoothGatt removes it only when that MAC is non-empty.
     */
    private cn.galvilio.icdevicemanager.entity.device.Device icDevice;
    /**
     * Set by connectDevice; until then onDeviceConnectionChanged returns without reporting.
     */
    private MMBleGattCallback mmBleGattCallback;
    private String deviceName = "galvilio";
    private String deviceName1 = "SWAN";

    /**
     * setDeviceName runs twice in a row, so the second value is the last one handed to the
     * superclass. The listener is set here and again inside initSDK just before init.
     */
    public WoLaiInfo(Context context, MMBluetooth mmBluetooth) {
        super(context,mmBluetooth);
        setDeviceName(deviceName);
        setDeviceName(deviceName1);
        DeviceManager.getInstance().setListener(this);
        initSDK();
    }

    public WoLaiInfo(Context context){
        this(context,null);
    }

    /**
     * Returns null for every input; readings reach callers only through onParseCallback.
     */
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

    /**
     * The listener is set before init, so any callback raised during init, such as onInitFinish,
     * already has this object to reach.
     */
    private void initSDK() {
        DeviceManagerConfig config = new DeviceManagerConfig();
        config.context = mContext;
        DeviceManager.getInstance().setListener(this);
        DeviceManager.getInstance().init(config);
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // TextUtils.isEmpty is true for null or empty, so nothing is removed before the first
        // connect or when no MAC was set.
        if (icDevice != null && !TextUtils.isEmpty(icDevice.getMacAddr())) {
            // This class implements both AddDeviceOptions and RemoveDeviceCallback; the cast names
            // the one meant.
            DeviceManager.getInstance().removeDevice(icDevice, (RemoveDeviceCallback) this);
        }
    }

    /**
     * Reuses icDevice across calls, so a second connect updates the MAC on the same object.
     * deviceMac comes from the superclass, so setDevice or setDeviceMac must run first. User
     * settings are sent before the device is added, and removal comes first so any earlier
     * registration is dropped before adding again.
     */
    @Override
    public void connectDevice(MMBleGattCallback bleGattCallback, IScanCallback iScanCallback, Activity activity, View view) {
        Log.e(TAG,"connectDevice ===== "+" mac : "+ deviceMac);
        mmBleGattCallback = bleGattCallback;
        if (icDevice == null)
            icDevice = new cn.galvilio.icdevicemanager.entity.device.Device();
        icDevice.setMacAddr(deviceMac);
        updateUserInfo();
        DeviceManager.getInstance().removeDevice(icDevice, (RemoveDeviceCallback) this);
        DeviceManager.getInstance().addDevice(icDevice, (AddDeviceOptions) this);
    }

    /**
     * Builds fresh settings from personBean on each connect. Sex 1 maps to male and any other
     * value, including 0, maps to female; the user index and the unit, body-fat and activity types
     * are fixed.
     */
    private void updateUserInfo() {
        cn.galvilio.icdevicemanager.entity.device.ScaleSettings settings = new cn.galvilio.icdevicemanager.entity.device.ScaleSettings();
        settings.kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
        settings.rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;
        settings.age = personBean.getAge();
        settings.weight = personBean.getWeight();
        settings.height = personBean.getHeight();
        if (personBean.getSex() == 1) {
            settings.sex = ICConstant.ICSexType.ICSexTypeMale;
        } else {
            settings.sex = ICConstant.ICSexType.ICSexTypeFemal;
        }
        settings.userIndex = 1;
        settings.userType = ICConstant.ICBFAType.ICBFATypeNoContainWater;
        settings.activityLevel = ICConstant.ICPeopleType.ICPeopleTypeNormal;
        DeviceManager.getInstance().updateUserInfo(settings);
    }

    /**
     * A null argument leaves the earlier callback in place instead of clearing it.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        Log.e(TAG,"onServicesDiscovered =====");
        if (iDeviceCallback != null)
            mIDeviceCallback = iDeviceCallback;
    }

    /**
     * Add and remove results are only logged, so a failed add is never reported to the gatt
     * callback.
     */
    @Override
    public void onCallBack(cn.galvilio.icdevicemanager.entity.device.Device device, ICConstant.ICAddDeviceCallBackCode code) {
        Log.e(TAG,"ICAddDeviceCallBack ===== ");
    }

    @Override
    public void onCallBack(cn.galvilio.icdevicemanager.entity.device.Device device, ICConstant.ICRemoveDeviceCallBackCode code) {
        Log.e(TAG,"ICRemoveDeviceCallBack ===== ");
    }

    @Override
    public void onBleState(ICConstant.ICBleState state) {
        Log.e(TAG,"onBleState ===== ");
    }

    @Override
    public void onDeviceConnectionChanged(cn.galvilio.icdevicemanager.entity.device.Device device, ICConstant.ICDeviceConnectState state) {
        Log.e(TAG,"onDeviceConnectionChanged ===== ");
        if (mmBleGattCallback == null) return;
        // Only the connected state is reported; disconnected and other states produce no callback.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            mmBleGattCallback.onConnectSuccess(null,2);
            mmBleGattCallback.onServicesDiscovered(null,3);
        }
    }

    /**
     * Rounds half up at two decimals, using the double's shortest decimal form, e.g. 23.455
     * gives 23.46 and 0.1 gives 0.1.
     */
    private double formatDouble(double value) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Unstabilized readings are dropped. Muscle is turned from a percentage into mass, e.g. 40.0
     * percent of 70.0 kg gives 28.0. Bone and bmi are rounded to two places, e.g. bmi 22.857
     * becomes 22.86, while weight, inFat and water pass through unrounded. imp is read only for
     * logging.
     */
    @Override
    public void onReceiveWeightData(cn.galvilio.icdevicemanager.entity.device.Device device, WeightData data) {
        Log.e(TAG, "onReceiveWeightData ===== ");
        if(data != null) {
            boolean isStabilized = data.isStabilized;
            double weight = data.weightKg;
            double bmi = data.bmi;
            double bodyFatPercent = data.bodyFatPercent;
            double musclePercent = data.musclePercent;
            double boneMass = data.boneMass;
            double moisturePercent = data.moisturePercent;
            double imp = data.adc;
            int bmr = data.bmr;

            if (isStabilized) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("bodyFat", 1);
                    jsonObject.put("operationType", 1);
                    jsonObject.put("weight", weight);
                    jsonObject.put("inFat", bodyFatPercent);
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
    public void onReceiveWeightCenterData(cn.galvilio.icdevicemanager.entity.device.Device device, BodyWeightRecord record) {
        Log.e(TAG,"onReceiveWeightCenterData ===== ");
    }

    @Override
    public void onReceiveRulerData(cn.galvilio.icdevicemanager.entity.device.Device device, cn.galvilio.icdevicemanager.entity.measure.RulerData data) {
        Log.e(TAG,"onReceiveRulerData ===== ");
    }

    @Override
    public void onReceiveCoordData(cn.galvilio.icdevicemanager.entity.device.Device device, cn.galvilio.icdevicemanager.entity.measure.CoordData data) {
        Log.e(TAG,"onReceiveCoordData ===== ");
    }

    @Override
    public void onReceiveKitchenScaleData(cn.galvilio.icdevicemanager.entity.device.Device device, cn.galvilio.icdevicemanager.entity.measure.KitchenScaleData data) {
        Log.e(TAG,"onReceiveKitchenScaleData ===== ");
    }

    @Override
    public void onReceiveMeasureStepData(cn.galvilio.icdevicemanager.entity.device.Device device, ICConstant.ICMeasureStep measureStep, Object measureStepData) {
        Log.e(TAG,"onReceiveMeasureStepData ===== ");
    }

    @Override
    public void onReceiveWeightHistoryData(cn.galvilio.icdevicemanager.entity.device.Device device, WeightHistoryData data) {
        Log.e(TAG,"onReceiveWeightHistoryData ===== ");
    }

    @Override
    public void onReceiveWeightUnitChanged(cn.galvilio.icdevicemanager.entity.device.Device device, ICConstant.ICWeightUnit unit) {
        Log.e(TAG,"onReceiveWeightUnitChanged ===== ");
    }

    @Override
    public void onReceiveRulerMeasureModeChanged(cn.galvilio.icdevicemanager.entity.device.Device device, ICConstant.ICRulerMeasureMode measureMode) {
        Log.e(TAG,"onReceiveRulerMeasureModeChanged ===== ");
    }

    @Override
    public void onReceiveRulerUnitChanged(cn.galvilio.icdevicemanager.entity.device.Device device, ICConstant.ICRulerUnit unit) {
        Log.e(TAG,"onReceiveRulerUnitChanged ===== ");
    }

    @Override
    public void onReceiveKitchenScaleUnitChanged(cn.galvilio.icdevicemanager.entity.device.Device device, ICConstant.ICKitchenScaleUnit unit) {
        Log.e(TAG,"onReceiveKitchenScaleUnitChanged ===== ");
    }

    /**
     * The init result is only logged; a failed init reaches no callback.
     */
    @Override
    public void onInitFinish(boolean bSuccess) {
        Log.e(TAG,"onInitFinish ===== "+bSuccess);
    }

}
