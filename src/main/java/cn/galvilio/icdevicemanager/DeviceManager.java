/*
 * Singleton that takes app requests to initialize, add and remove devices, checks their input, and
 * forwards the work as tasks and event-bus events. It also turns events from the Bluetooth and
 * worker layers into listener callbacks. Public request methods take the static lock; work is
 * queued through TaskRunner.postWork and results for the caller through postCallback. initSdk has
 * to succeed before events arrive, because it registers both upload listeners and creates
 * connectedMacs, but the SDK counts as initialized only after the first Bluetooth state report.
 * bleState, connectedMacs and userInfo are shared between the request side and the event handlers.
 */
package cn.galvilio.icdevicemanager;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cn.galvilio.icdevicemanager.entity.measure.CoordData;
import cn.galvilio.icdevicemanager.entity.measure.RulerData;
import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.measure.WeightHistoryData;
import cn.galvilio.icdevicemanager.manager.ble.BleHandler;
import cn.galvilio.icdevicemanager.manager.worker.ICWorkerManager;
import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleSearchResult;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleStateData;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.MeasureStepData;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.WorkerOperateData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DeviceManager {
    /**
     * Last Bluetooth state seen. It starts as powered off, and initSdk resets it to unknown so
     * that the first real report counts as a change.
     */
    ICBleState bleState;
    private final String TAG;
    private static DeviceManager instance;
    /**
     * Shared monitor for getInstance and the request methods; Java monitors are reentrant, so
     * addDevice can call addDevices while holding it.
     */
    private static final Integer lock = 1;
    private boolean bleSupported;
    /**
     * Set true only in onBleUpload, on the first Bluetooth state change after initSdk;
     * AddDevicesTask reads it to choose between publishing and failing.
     */
    boolean sdkInitialized;
    /**
     * MACs already reported as connected, so each connect and disconnect is reported once. It is
     * null until initSdk succeeds, and initSdk treats a non-null set as already initialized.
     */
    private HashSet<String> connectedMacs;
    private cn.galvilio.icdevicemanager.callback.ScanDeviceCallback deviceScanner;
    private DeviceManagerListener listener;
    /**
     * Scale settings published globally at init, created empty when none exist; a device-reported
     * unit or mode change overwrites the matching field.
     */
    cn.galvilio.icdevicemanager.entity.device.ScaleSettings userInfo;

    private void reserved() {
    }

    void initSdk(cn.galvilio.icdevicemanager.model.other.DeviceManagerConfig config) {
        // The guard also trips on a non-null connectedMacs, which only the success branch creates,
        // so a call after a failed init runs again in full.
        if (this.sdkInitialized || this.connectedMacs != null) {
            cn.galvilio.icdevicemanager.common.Logger.warn("ICDMGR", "SDK already Init Finish!");
            return;
        }
        // The listener is captured before configuration, so either failure task reports to the
        // listener set at this moment.
        DeviceManagerListener callback = this.listener;
        this.applyInitConfig(config);
        cn.galvilio.icdevicemanager.common.Logger.init(config.context);
        // checkBleSupport reads the context that applyInitConfig has just stored, so the config
        // must be applied first; it also stores the result in bleSupported itself.
        this.bleSupported = this.checkBleSupport(cn.galvilio.icdevicemanager.common.ConfigManager.getInstance().getContext());
        if (!this.bleSupported) {
            cn.galvilio.icdevicemanager.common.Logger.error("ICDMGR", "don't support ble");
            InitFailureTask task = new InitFailureTask(this, callback);
            cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postCallback(task);
        } else if (Build.VERSION.SDK_INT >= 23 && !hasLocationPermission(config.context)) {
            cn.galvilio.icdevicemanager.common.Logger.error("ICDMGR", "no ble permission");
            InitFailureTask task = new InitFailureTask(this, callback);
            cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postCallback(task);
        } else {
            ArrayList<String> uuids = new ArrayList<>();
            uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
            uuids.add("0000FEB0-0000-1000-8000-00805F9B34FB");
            // Both service UUIDs are stored in ConfigManager before the bus and services start.
            cn.galvilio.icdevicemanager.common.ConfigManager.getInstance().setServiceUuids(uuids);
            // Creating the set marks init as done for the guard above, even though sdkInitialized
            // stays false until Bluetooth reports a state.
            this.connectedMacs = new HashSet<>();
            if (this.userInfo == null) {
                this.userInfo = new cn.galvilio.icdevicemanager.entity.device.ScaleSettings();
            }
            cn.galvilio.icdevicemanager.event.BleEventBus.register(ICBleUploadEvent.class, new BleUploadEventListener(this));
            cn.galvilio.icdevicemanager.event.BleEventBus.register(ICWUploadEvent.class, new WorkerUploadEventListener(this));
            reserved();
            // Unknown differs from a powered-on or powered-off report, so the first such report
            // counts as a change and triggers the init-success callback in onBleUpload.
            this.bleState = ICBleState.ICBleStateUnknown;
            this.sdkInitialized = false;
            cn.galvilio.icdevicemanager.event.BleEventBus.start();
            cn.galvilio.icdevicemanager.core.service.CoreService.start();
            cn.galvilio.icdevicemanager.manager.worker.ICWorkerManager.getInstance();
            BleHandler.getInstance();
            // Publishes the current settings, possibly the new empty ones, as an update-user-info
            // global event.
            this.publishGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo, this.userInfo);
            cn.galvilio.icdevicemanager.common.Logger.info("ICDMGR", "SDK Init Finish!");
        }
    }

    private void applyInitConfig(cn.galvilio.icdevicemanager.model.other.DeviceManagerConfig config) {
        cn.galvilio.icdevicemanager.common.ConfigManager.getInstance().setContext(config.context);
        cn.galvilio.icdevicemanager.common.ConfigManager.getInstance().settings = config.settings;
    }

    /**
     * Creates the single shared instance lazily under the static lock.
     */
    public static DeviceManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceManager();
            }
        }
        return instance;
    }

    /**
     * Protected, so instances come from getInstance or from subclasses. The listener starts unset
     * and the SDK uninitialized.
     */
    protected DeviceManager() {

        this.TAG = "ICDMGR";
        this.listener = null;
        this.bleSupported = false;
        this.sdkInitialized = false;
        this.bleState = ICBleState.ICBleStatePoweredOff;
    }

    /**
     * Returns true below API 23. From API 23 up it returns true only when coarse location is
     * granted, that is when checkSelfPermission returns 0 (PERMISSION_GRANTED).
     */
    public static boolean hasLocationPermission(Context context) {
        boolean hasPerm = true;
        if (Build.VERSION.SDK_INT >= 23) {
            hasPerm = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
            if (hasPerm) {
                // the storage permission is checked, but only the location permission decides the result
                ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
        return hasPerm;
    }

    /**
     * Initialization is deferred to a DeviceInfoTask on the work queue; nothing is returned here,
     * and the outcome arrives later as posted tasks.
     */
    public void init(cn.galvilio.icdevicemanager.model.other.DeviceManagerConfig config) {
        synchronized (lock) {
            DeviceInfoTask task = new DeviceInfoTask(this, config);
            cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postWork(task);
        }
    }

    /**
     * Settings updates are also queued as work rather than applied on the calling thread.
     */
    public void updateUserInfo(cn.galvilio.icdevicemanager.entity.device.ScaleSettings userInfo) {
        synchronized (lock) {
            UpdateUserInfoTask task = new UpdateUserInfoTask(this, userInfo);
            cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postWork(task);
        }
    }

    /**
     * d must be non-null, since getMacAddr is called on it directly. A MAC is valid only when it
     * has exactly 12 characters once colons are removed.
     */
    public void addDevice(cn.galvilio.icdevicemanager.entity.device.Device d, AddDeviceOptions options) {
        synchronized (lock) {
            String macAddr = d.getMacAddr();
            if (macAddr == null) {
                // A missing MAC becomes an empty string, whose length 0 fails the check below.
                macAddr = new String();
            }
            // For example, AA:BB:CC:DD:EE:FF strips to 12 characters and passes, while AABBCCDDEE
            // strips to 10 and fails. Only the length is checked, not which characters appear.
            if (macAddr.replace(":", "").length() != 12) {

                cn.galvilio.icdevicemanager.common.Logger.warn("ICDMGR", "add device failed, no mac");
                // A single-device failure goes through AddDeviceFailedTask and carries the device,
                // whereas addDevices reports bad entries without the device.
                AddDeviceFailedTask task = new AddDeviceFailedTask(this, options, d);
                this.postTask(task);
                return;
            }
            ArrayList<cn.galvilio.icdevicemanager.entity.device.Device> dvs = new ArrayList<cn.galvilio.icdevicemanager.entity.device.Device>();
            dvs.add(d);
            // Delegates to addDevices while still holding the lock; addDevices checks the MAC
            // again.
            this.addDevices(dvs, options);
        }
    }

    public boolean checkBleSupport(Context context) {
        // Queries the package manager for the BLE feature and also caches the answer in
        // bleSupported.
        this.bleSupported = context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        return this.bleSupported;
    }

    void postTask(cn.galvilio.icdevicemanager.util.TaskRunner.Task task) {
        // postCallback is the route for results meant for the caller; work tasks go through
        // postWork instead.
        cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postCallback(task);
    }

    public void addDevices(List<cn.galvilio.icdevicemanager.entity.device.Device> devs, AddDeviceOptions options) {
        synchronized (lock) {
            // A null or empty list yields one parameter-error callback; otherwise each entry is
            // checked on its own.
            if (devs == null || devs.size() == 0) {
                cn.galvilio.icdevicemanager.common.Logger.warn("ICDMGR", "add device failed, no device");
                AddDeviceParamErrorTask task = new AddDeviceParamErrorTask(this, options);
                this.postTask(task);
                return;
            }
            ArrayList<cn.galvilio.icdevicemanager.entity.device.Device> deviceList = new ArrayList<cn.galvilio.icdevicemanager.entity.device.Device>();
            for (cn.galvilio.icdevicemanager.entity.device.Device d : devs) {
                String macAddr;
                // Same 12-character rule as addDevice. Each entry that fails posts its own no-MAC
                // callback and is left out.
                if ((macAddr = (macAddr = d.getMacAddr()) == null ? new String() : macAddr).replace(":", "").length() != 12) {
                    cn.galvilio.icdevicemanager.common.Logger.warn("ICDMGR", "add device failed, no mac");
                    AddDeviceNoMacTask task = new AddDeviceNoMacTask(this, options);
                    this.postTask(task);
                    continue;
                }
                deviceList.add(d);
            }
            // Example: given three devices, one with a bad MAC, the caller gets one no-MAC
            // callback and one AddDevicesTask carries the other two. If every entry fails, no work
            // is queued.
            if (deviceList.size() == 0) {
                return;
            }
            AddDevicesTask task = new AddDevicesTask(this, deviceList, options);
            cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postWork(task);
        }
    }

    public void removeDevice(cn.galvilio.icdevicemanager.entity.device.Device d, RemoveDeviceCallback callback) {
        synchronized (lock) {
            String macAddr;
            // Unlike removeDevices, a bad MAC here is reported back together with the device.
            if ((macAddr = (macAddr = d.getMacAddr()) == null ? new String() : macAddr).replace(":", "").length() != 12) {
                cn.galvilio.icdevicemanager.common.Logger.warn("ICDMGR", "remove device failed, no mac");
                RemoveDeviceParamErrorTask task = new RemoveDeviceParamErrorTask(this, callback, d);
                this.postTask(task);
                return;
            }
            ArrayList<cn.galvilio.icdevicemanager.entity.device.Device> list = new ArrayList<cn.galvilio.icdevicemanager.entity.device.Device>();
            list.add(d);
            this.removeDevices(list, callback);
        }
    }

    public void removeDevices(List<cn.galvilio.icdevicemanager.entity.device.Device> devs, RemoveDeviceCallback callback) {
        synchronized (lock) {
            // A null or empty list posts one failure that carries no device.
            if (devs == null || devs.size() == 0) {
                cn.galvilio.icdevicemanager.common.Logger.warn("ICDMGR", "add device failed, no devices");
                RemoveDeviceParamErrorWithoutDeviceTask task = new RemoveDeviceParamErrorWithoutDeviceTask(this, callback);
                this.postTask(task);
                return;
            }
            ArrayList<cn.galvilio.icdevicemanager.entity.device.Device> deviceList = new ArrayList<cn.galvilio.icdevicemanager.entity.device.Device>();
            for (cn.galvilio.icdevicemanager.entity.device.Device d : devs) {
                String macAddr;
                // Each bad-MAC entry gets its own failure callback without the device and is then
                // skipped.
                if ((macAddr = (macAddr = d.getMacAddr()) == null ? new String() : macAddr).replace(":", "").length() != 12) {
                    cn.galvilio.icdevicemanager.common.Logger.warn("ICDMGR", "remove device failed, no mac");
                    RemoveDeviceParamErrorWithoutDeviceTask task = new RemoveDeviceParamErrorWithoutDeviceTask(this, callback);
                    this.postTask(task);
                    continue;
                }
                deviceList.add(d);
            }
            if (deviceList.size() == 0) {
                return;
            }
            // RemoveDevicesTask receives both the filtered list and the caller's original list
            // devs.
            RemoveDevicesTask task = new RemoveDevicesTask(this, deviceList, callback, devs);
            cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postWork(task);
        }
    }

    /**
     * Not synchronized. Event handlers read the listener once per event, so a change takes effect
     * from the next event.
     */
    public void setListener(DeviceManagerListener callback) {
        this.listener = callback;
    }

    /**
     * Drops the task when no listener is set, so connection and data events are not kept for a
     * later listener. Add and remove results skip this check and go through postTask directly.
     */
    private void runIfReady(cn.galvilio.icdevicemanager.util.TaskRunner.Task task) {
        if (this.listener == null || task == null) {
            return;
        }
        this.postTask(task);
    }

    /**
     * Wraps the type, device and payload into one worker publish event on the shared bus;
     * AddDevicesTask passes a null device.
     */
    final void publishWorkerEvent(ICWPublishEvent.ICWPublishEventType e, cn.galvilio.icdevicemanager.entity.device.Device d, cn.galvilio.icdevicemanager.notify.worker.model.publish.WorkerPublishData data) {
        cn.galvilio.icdevicemanager.event.BleEventBus.post(ICWPublishEvent.create(e, d, data));
    }

    void publishGlobalEvent(ICGPublishEvent.ICGPublishEventType e, Object data) {
        ICGPublishEvent event = ICGPublishEvent.create(e, data);
        event.data = data;
        cn.galvilio.icdevicemanager.event.BleEventBus.post(event);
    }

    /**
     * Handles BLE-side events, namely state changes and scan results; any other type is ignored.
     */
    void onBleUpload(ICBleUploadEvent e) {
        DeviceManagerListener callback = this.listener;
        switch (e.type) {
            case ICBleUploadEventTypeStateChanged: {
                BleStateData data = (BleStateData) e.data;
                // Repeated reports of the same state are ignored.
                if (this.bleState != data.state) {
                    this.bleState = data.state;
                    // Leaving the powered-on state forgets every connection, so once Bluetooth is
                    // back each device's next connect is reported again.
                    if (this.bleState != ICBleState.ICBleStatePoweredOn) {
                        this.connectedMacs.clear();
                    }
                    // The first state change after init is what completes initialization, and the
                    // success task is posted before the state task. Example: unknown changing to
                    // powered on gives an init success, then a state callback.
                    if (!this.sdkInitialized) {
                        cn.galvilio.icdevicemanager.common.Logger.info("ICDMGR", "callback sdk init state=1");
                        this.sdkInitialized = true;
                        cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postCallback(
                                new InitSuccessTask(this, callback)
                        );
                    }
                    cn.galvilio.icdevicemanager.common.Logger.info("ICDMGR", "callback ble state=%s", this.bleState);
                    cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postCallback(
                            new BleStateTask(this, callback)
                    );
                }
                break;
            }
            case ICBleUploadEventTypeScanDevice: {
                BleSearchResult result = (BleSearchResult) e.data;
                // A result is dropped when it is null or when no scanner is registered.
                if (result == null) break;
                if (this.deviceScanner == null) break;
                cn.galvilio.icdevicemanager.entity.common.ScanDeviceInfo device = new cn.galvilio.icdevicemanager.entity.common.ScanDeviceInfo();
                device.setName(result.name);
                device.setMacAddr(result.macAddr);
                device.setType(result.deviceType);
                device.setSubType(result.subType);
                device.setCommunicationType(result.communicationType);
                device.setRssi(result.rssi);
                // The scanner is captured now, so the posted task uses it even if the field
                // changes later.
                cn.galvilio.icdevicemanager.callback.ScanDeviceCallback scanner = this.deviceScanner;
                cn.galvilio.icdevicemanager.util.TaskRunner.getInstance().postCallback(new DeliverDeviceInfoTask(this, scanner, device));
                break;
            }
        }
    }

    /**
     * Turns worker events into listener tasks, using connectedMacs to report connection changes
     * once per MAC; initSdk must have created that set first.
     */
    void onWorkerUpload(ICWUploadEvent e) {
        Object data;
        cn.galvilio.icdevicemanager.entity.device.Device d = e.device;
        DeviceManagerListener callback = this.listener;
        switch (e.type) {
            case ICWUploadEventTypeConnected: {
                // A repeated connect for a MAC already in the set is ignored.
                if (this.connectedMacs.contains(d.getMacAddr())) break;
                cn.galvilio.icdevicemanager.common.Logger.info("ICDMGR", "callback %s connected", d.getMacAddr());
                this.connectedMacs.add(d.getMacAddr());
                DeviceConnectedTask task = new DeviceConnectedTask(this, callback, d);
                this.runIfReady(task);
                break;
            }
            case ICWUploadEventTypeDisConnected: {
                // A disconnect is reported only for a MAC that was previously reported as
                // connected.
                if (!this.connectedMacs.contains(d.getMacAddr())) break;
                this.connectedMacs.remove(d.getMacAddr());
                cn.galvilio.icdevicemanager.common.Logger.info("ICDMGR", "callback %s disconnected", d.getMacAddr());
                DeviceDisconnectedTask task = new DeviceDisconnectedTask(this, callback, d);
                this.runIfReady(task);
                break;
            }
            case ICWUploadEventTypeUploadDataEx: {
                // Measure-step events without data are dropped; otherwise the data must be a
                // MeasureStepData.
                if ((data = e.data) == null) break;
                MeasureStepData stepData = (MeasureStepData) data;
                ICMeasureStep step = stepData.step;
                Object stepValue = stepData.data;
                MeasureStepTask task = new MeasureStepTask(this, callback, d, step, stepValue);
                this.runIfReady(task);
                break;
            }
            case ICWUploadEventTypeUploadData: {
                // Breaks when data is null. The checks below pick the callback by runtime type,
                // and the first match wins; data matching none of them is ignored.
                if (!(!((data = e.data) == null))) break;
                if (data instanceof cn.galvilio.icdevicemanager.entity.data.WeightData) {
                    WeightDataTask task = new WeightDataTask(this, callback, d, e);
                    this.runIfReady(task);
                    break;
                }
                if (data instanceof RulerData) {
                    RulerDataTask task = new RulerDataTask(this, callback, d, e);
                    this.runIfReady(task);
                    break;
                }
                if (data instanceof CoordData) {
                    CoordDataTask task = new CoordDataTask(this, callback, d, e);
                    this.runIfReady(task);
                    break;
                }
                if (data instanceof cn.galvilio.icdevicemanager.entity.measure.KitchenScaleData) {
                    KitchenScaleDataTask task = new KitchenScaleDataTask(this, callback, d, e);
                    this.runIfReady(task);
                    break;
                }
                // A bare Integer is read as a kitchen-scale unit code and converted with
                // fromValue.
                if (data instanceof Integer) {
                    ICKitchenScaleUnit unit = ICKitchenScaleUnit.fromValue(((Integer) data));
                    KitchenScaleUnitTask task = new KitchenScaleUnitTask(this, callback, d, unit);
                    this.runIfReady(task);
                    break;
                }
                // A map must hold an Integer under type, since it is unboxed and a missing key
                // throws. Type 1 carries the weight unit as an Integer code, while types 2 and 3
                // carry the ruler unit and the measure mode as enum objects. Each change is also
                // saved in userInfo, and any other type value is ignored.
                if (data instanceof Map) {
                    Map data2 = (Map) data;
                    Integer type = (Integer) data2.get("type");
                    if (type == 1) {
                        ICWeightUnit unit = ICWeightUnit.fromValue((Integer) data2.get("unit"));
                        this.userInfo.weightUnit = unit;
                        WeightUnitTask task = new WeightUnitTask(this, callback, d, unit);
                        this.runIfReady(task);
                        break;
                    }
                    if (type == 2) {
                        ICRulerUnit unit = (ICRulerUnit) data2.get("unit");
                        this.userInfo.rulerUnit = unit;
                        RulerUnitTask task = new RulerUnitTask(this, callback, d, unit);
                        this.runIfReady(task);
                        break;
                    }
                    if (type == 3) {
                        ICRulerMeasureMode mode = (ICRulerMeasureMode) data2.get("mode");
                        this.userInfo.rulerMode = mode;
                        RulerMeasureModeTask task = new RulerMeasureModeTask(this, callback, d, mode);
                        this.runIfReady(task);
                        break;
                    }
                    break;
                }
                if (data instanceof BodyWeightRecord) {
                    WeightCenterDataTask task = new WeightCenterDataTask(this, callback, d, (BodyWeightRecord) data);
                    this.runIfReady(task);
                    break;
                }
                if (!(data instanceof WeightHistoryData)) break;
                WeightHistoryTask task = new WeightHistoryTask(this, callback, d, (WeightHistoryData) data);
                this.runIfReady(task);
                break;
            }
            case ICWUploadEventTypeDeviceOperate: {
                WorkerOperateData data2 = (WorkerOperateData) e.data;
                // Add results take priority: when addOptions is set the add result is delivered,
                // otherwise the remove result if a remove callback exists, and with neither
                // nothing is posted. Both go through postTask, so they arrive even when no
                // listener is set.
                if (data2.addOptions != null) {
                    cn.galvilio.icdevicemanager.common.Logger.info("ICDMGR", "add device result, mac=%s, state=%s", d.getMacAddr(), data2.addCode);
                    DeviceCallbackTask task = new DeviceCallbackTask(this, data2, d);
                    this.postTask(task);
                } else if (data2.removeCallback != null) {
                    cn.galvilio.icdevicemanager.common.Logger.info("ICDMGR", "remove device result, mac=%s, state=%s", d.getMacAddr(), data2.removeCode);
                    SecondaryCallbackTask task = new SecondaryCallbackTask(this, data2, d);
                    this.postTask(task);
                }
                break;
            }
        }
    }
}
