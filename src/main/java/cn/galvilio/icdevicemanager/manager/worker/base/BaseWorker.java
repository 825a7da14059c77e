/*
 * Runs one device's session by publishing requests on the BleEventBus and reacting to the reports
 * that come back. init stores the device, its scan result and the profile, then registers for BLE
 * reports and global events. After that, start, initState and startTask run in turn and end in a
 * Connect request unless a subclass overrides a step. onEvent filters and unpacks each report and
 * calls one hook, which a subclass overrides to drive its protocol; init and onEvent set settings
 * and config.scaleSettings to the same profile object.
 */
package cn.galvilio.icdevicemanager.manager.worker.base;

import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.entity.device.ScaleSettings;
import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BlePublishData;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BleSetNotifyPayload;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicInfo;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleConnectStateData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleSearchResult;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleServiceData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleServicesData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleStateData;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.Collections;
import java.util.List;

/**
 * The base of the workers that the worker manager starts, one for each device it has found: a worker drives
 * its device through the BLE layer (its requests are ICBlePublishEvents for its identifier, deviceId) and
 * hears the layer's reports about it, the Bluetooth state and the user's profile as the calls below. It
 * reports the device's connection and data to DeviceManager, and ends with WorkerOver (the worker manager
 * then searches for the device again, unless it is being removed) or starts over with ReConnect.
 */
public abstract class BaseWorker implements BleEventBus.EventListener {
    public String deviceId;
    public Device device;
    protected BleSearchResult deviceInfo;
    protected ScaleSettings settings;
    protected Config config;
    protected boolean stopped;
    protected boolean resumed;
    /**
     * Starts as PoweredOn, so a first StateChanged report of PoweredOn calls no hook; for example,
     * reports On, Off, Off, On call onBleStateChanged twice, once for Off and once for On.
     */
    private ICConstant.ICBleState bleState = ICConstant.ICBleState.ICBleStatePoweredOn;

    /** The worker's user profile and units, and where the results of device settings go. */
    public static class Config {
        public ScaleSettings scaleSettings;

        /** No public call sets a device setting yet, so its result is only logged. */
        public void notifyCallBack(Integer settingId, ICConstant.ICSettingCallBackCode code) {
            // A null settingId prints as null in the %d slot.
            Logger.info("ICWorker", "setting %d result: %s", settingId, code);
        }
    }

    /** Starts the worker for the device found (deviceInfo) with the user's profile. */
    public void init(String deviceId, Device device, BleSearchResult deviceInfo, ScaleSettings settings) {
        this.deviceId = deviceId;
        this.device = device;
        this.deviceInfo = deviceInfo;
        this.settings = settings;
        // config.scaleSettings is the same object as settings, not a copy; onEvent later replaces
        // both together.
        this.config = new Config();
        this.config.scaleSettings = settings;
        // The bus delivers an event only to listeners of its exact class, so these two
        // registrations are all the worker hears; registering before start means the worker is
        // already listening when its first request goes out.
        BleEventBus.register(ICBleUploadEvent.class, this);
        BleEventBus.register(ICGPublishEvent.class, this);
        start();
    }

    /**
     * start, initState and startTask each call the next; a subclass can override any of them to
     * change how the session begins.
     */
    public void start() {
        initState();
    }

    public void initState() {
        startTask();
    }

    /** Connects to the device. */
    protected void startTask() {
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeConnect, null);
    }

    /** Ends the worker for good (its device is removed): it lets the device go, then ends. */
    public void stop() {
        // prepareResume is the only call in this class that clears stopped again.
        stopped = true;
        // Connect-type devices get a Disconnect request, and any other communication type has its
        // scan stopped instead; deviceInfo is set by init, so stop needs init to have run first.
        if (deviceInfo.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
            disconnect();
        } else {
            stopScan();
        }
        finish();
    }

    public void finish() {
        // release comes before the WorkerOver post, which the bus delivers synchronously, so
        // nothing posted while WorkerOver is handled reaches this worker.
        release();
        sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeWorkerOver, null);
    }

    /** The worker hears nothing more. */
    public void release() {
        // Removes the worker from the lists of every event class; calling it a second time does no
        // harm.
        BleEventBus.unregister(this);
    }

    /** Starts over: the worker manager drops this worker and searches for the device again. */
    public void resetState() {
        // Unlike stop, this sends no Disconnect or StopScan request and leaves stopped unchanged;
        // it only unregisters and asks for ReConnect.
        release();
        sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeReConnect, null);
    }

    public void refreshState() {
        // Same as finish: the worker unregisters and reports WorkerOver without letting the device
        // go.
        finish();
    }

    public void prepareResume() {
        // Only clears stopped; resume does nothing in this class, so a subclass supplies the
        // actual restart.
        stopped = false;
    }

    public void resume() {
    }

    public void sendEvent(ICWUploadEvent.ICWUploadEventType type, Object data) {
        // The event carries the device, this worker and data; the last argument is always null
        // here.
        BleEventBus.post(ICWUploadEvent.create(type, device, this, data, null));
    }

    public void notifySettingResult(Integer settingId, ICConstant.ICSettingCallBackCode code) {
        config.notifyCallBack(settingId, code);
    }

    protected void discoverServices() {
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverService, null);
    }

    protected void discoverCharacteristics(String serviceUuid) {
        // The reply arrives as a DiscoverCharacteristic report for this device, which onEvent
        // hands to onCharacteristicsDiscovered, or answers with disconnect when the report has no
        // data.
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverCharacteristic,
                new ICBlePScanModel(null, Collections.singletonMap(serviceUuid, (List<String>) null)));
    }

    protected void setNotify(boolean enable, String serviceUuid, String characteristicUuid) {
        BleSetNotifyPayload payload = new BleSetNotifyPayload();
        payload.enable = enable;
        payload.serviceUuid = serviceUuid;
        payload.characteristicUuid = characteristicUuid;
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSetNotify, payload);
    }

    protected void writeData(byte[] data, String serviceUuid, String characteristicUuid,
                             ICBlePWriteDataModel.ICBlePWriteDataType writeType) {
        ICBlePWriteDataModel payload = new ICBlePWriteDataModel();
        payload.data = data;
        payload.serviceUuid = serviceUuid;
        payload.characteristicUuid = characteristicUuid;
        payload.writeType = writeType;
        // Only a failed write is reported back to the worker, through onWriteFailed; a successful
        // write calls no hook.
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, payload);
    }

    protected void disconnect() {
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDisconnect, null);
    }

    /** Scans for every device; the advertisements of this one come to onDataReceived. */
    protected void startScan() {
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, null);
    }

    protected void stopScan() {
        publish(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan, null);
    }

    private void publish(ICBlePublishEvent.ICBlePublishEventType type, BlePublishData payload) {
        // Every request carries deviceId, and the bus runs its listeners on the calling thread
        // before this returns.
        BleEventBus.post(ICBlePublishEvent.create(type, deviceId, payload));
    }

    @Override
    public void onEvent(BaseEvent e) {
        if (e instanceof ICGPublishEvent) {
            ICGPublishEvent event = (ICGPublishEvent) e;
            // Of the global events only UpdateUserInfo is handled, and others such as MemoryWaring
            // are dropped. The profile is cloned so the app's later edits to its own object don't
            // reach the worker; the clone is shallow, but ScaleSettings holds only primitives and
            // enums.
            if (event.type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo) {
                ScaleSettings old = settings;
                settings = ((ScaleSettings) event.data).clone();
                config.scaleSettings = settings;
                // The hook gets the new copy and the profile it replaced, which after init is the
                // object that was passed to init.
                onUserInfoChanged(settings, old);
            }
            return;
        }
        ICBleUploadEvent event = (ICBleUploadEvent) e;
        // Bluetooth state reports are not tied to a device, so every worker takes them before the
        // deviceId filter below.
        if (event.type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateChanged) {
            ICConstant.ICBleState state = ((BleStateData) event.data).state;
            if (state != bleState) {
                bleState = state;
                onBleStateChanged(state);
            }
            return;
        }
        // All other reports must name this worker's device; a worker with no deviceId ignores
        // them.
        if (deviceId == null || !deviceId.equals(event.deviceId)) {
            return;
        }
        switch (event.type) {
            case ICBleUploadEventTypeConnectChanged:
                // A report without data counts as Disconnected; its error goes to the hook either
                // way.
                onConnectStateChanged(event.data == null ? ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected
                        : ((BleConnectStateData) event.data).state, event.error);
                break;
            case ICBleUploadEventTypeDiscoverService:
                // A failed discovery ends in a Disconnect request instead of a hook call, so
                // onServicesDiscovered only ever gets a null error; data of any other type is
                // ignored.
                if (event.error != null) {
                    disconnect();
                } else if (event.data instanceof BleServicesData) {
                    onServicesDiscovered(((BleServicesData) event.data).services, null);
                }
                break;
            case ICBleUploadEventTypeDiscoverCharacteristic:
                // Missing data means a Disconnect request even when there is no error; with data,
                // the error is passed on together with the characteristics.
                if (event.data == null) {
                    disconnect();
                } else {
                    BleServiceData service = (BleServiceData) event.data;
                    onCharacteristicsDiscovered(service.serviceUuid, service.characteristics, event.error);
                }
                break;
            case ICBleUploadEventTypeReadData: {
                BleCharacteristicData data = (BleCharacteristicData) event.data;
                // Reports with no data or no value are dropped without a hook call.
                if (data != null && data.value != null) {
                    onReceiveData(data.value, data.serviceUuid, data.characteristic, event.error);
                }
                break;
            }
            case ICBleUploadEventTypeWriteData:
                if (event.error != null) {
                    BleCharacteristicData data = (BleCharacteristicData) event.data;
                    // When the report has no data, the hook still runs, with a null service and a
                    // null characteristic.
                    onWriteFailed(data == null ? null : data.serviceUuid, data == null ? null : data.characteristic, event.error);
                }
                break;
            case ICBleUploadEventTypeScanDevice:
                // The data is cast without a check, so a scan report must carry a BleSearchResult.
                onDataReceived((BleSearchResult) event.data);
                break;
            default:
                break;
        }
    }

    /**
     * These hooks do nothing here; a subclass overrides only the ones its protocol needs, and
     * onEvent calls at most one of them per report.
     */
    public void onBleStateChanged(ICConstant.ICBleState state) {
    }

    /**
     * state is Disconnected when the report had no data, as onEvent sets it.
     */
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState state, Exception error) {
    }

    public void onServicesDiscovered(List<String> services, Exception error) {
    }

    public void onCharacteristicsDiscovered(String serviceUuid, List<BleCharacteristicInfo> characteristics, Exception error) {
    }

    public void onReceiveData(byte[] data, String serviceUuid, BleCharacteristicInfo characteristic, Exception error) {
    }

    public void onWriteFailed(String serviceUuid, BleCharacteristicInfo characteristic, Exception error) {
    }

    /** An advertisement of the device (broadcast devices send their data so). */
    public void onDataReceived(BleSearchResult result) {
    }

    public void onUserInfoChanged(ScaleSettings newSettings, ScaleSettings oldSettings) {
    }

    public void onSettingEvent(Integer settingId, ICSettingPublishEvent.ICSettingPublishCode code, Object value) {
    }
}
