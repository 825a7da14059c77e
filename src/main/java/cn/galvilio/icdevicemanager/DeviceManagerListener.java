/*
 * Callback interface the app implements to receive the init result, Bluetooth state, connection
 * changes and measurement data; DeviceManager hands the listener current at each event to the
 * tasks it posts.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.entity.measure.CoordData;
import cn.galvilio.icdevicemanager.entity.measure.KitchenScaleData;
import cn.galvilio.icdevicemanager.entity.measure.RulerData;
import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.entity.measure.WeightHistoryData;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;

public interface DeviceManagerListener {
    /**
     * DeviceManager's success path waits for the first Bluetooth state report after init, while
     * missing BLE support or location permission takes the failure path.
     */
    void onInitFinish(boolean success);

    void onBleState(ICBleState state);

    /**
     * DeviceManager reports connection changes once per MAC, and leaving the powered-on state
     * resets this, so the same device can be reported connected again.
     */
    void onDeviceConnectionChanged(Device device, ICDeviceConnectState state);

    void onReceiveWeightData(Device device, WeightData data);

    void onReceiveRulerData(Device device, RulerData data);

    void onReceiveCoordData(Device device, CoordData data);

    void onReceiveKitchenScaleData(Device device, KitchenScaleData data);

    void onReceiveRulerUnitChanged(Device device, ICRulerUnit unit);

    void onReceiveKitchenScaleUnitChanged(Device device, ICKitchenScaleUnit unit);

    void onReceiveRulerMeasureModeChanged(Device device, ICRulerMeasureMode mode);

    void onReceiveWeightUnitChanged(Device device, ICWeightUnit unit);

    /**
     * data is untyped and passed through unchanged from the worker's step payload.
     */
    void onReceiveMeasureStepData(Device device, ICMeasureStep step, Object data);

    void onReceiveWeightCenterData(Device device, BodyWeightRecord data);

    void onReceiveWeightHistoryData(Device device, WeightHistoryData data);
}
