/*
 * Keeps the devices the app asked to manage and runs one worker per found device, driven entirely
 * by events arriving through BleEventBus. Adding a device creates a flow entry. Once Bluetooth is
 * reported powered on, processPendingFlows publishes a search for each unstarted entry, and a
 * matching search result makes startWorker pick a worker class by device type, build it by
 * reflection and keep it in workers. Removal either drops an idle entry at once or stops its
 * worker and finishes when the worker reports it is over. Add and remove outcomes go back out on
 * the bus as device-operate ICWUploadEvents.
 */
package cn.galvilio.icdevicemanager.manager.worker;

import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.manager.ble.DeviceInfo;
import cn.galvilio.icdevicemanager.entity.device.ScaleSettings;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.worker.base.BaseWorker;
import cn.galvilio.icdevicemanager.manager.worker.ruler.RulerWorkerV1;
import cn.galvilio.icdevicemanager.manager.worker.ruler.RulerWorkerV2;
import cn.galvilio.icdevicemanager.manager.worker.ruler.RulerWorkerV3;
import cn.galvilio.icdevicemanager.manager.worker.upload.BalanceWorker;
import cn.galvilio.icdevicemanager.manager.worker.upload.KitchenScaleWorker;
import cn.galvilio.icdevicemanager.manager.worker.upload.BleScaleWorker;
import cn.galvilio.icdevicemanager.manager.worker.upload.BroadcastScaleWorker;
import cn.galvilio.icdevicemanager.manager.worker.upload.BroadcastSecondaryWorker;
import cn.galvilio.icdevicemanager.manager.worker.upload.ConnectWorker;
import cn.galvilio.icdevicemanager.manager.worker.upload.ScaleUploadWorker;
import cn.galvilio.icdevicemanager.manager.worker.upload.UnsupportedDeviceWorker;
import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BlePublishData;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BleSearchPayload;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleSearchResult;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleStateData;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.publish.RemoveDevicesEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.WorkerOperateData;

import java.util.ArrayList;
import java.util.List;

public class ICWorkerManager {
    /**
     * Monitor used only by getInstance; no other method here synchronizes on it.
     */
    private static final Integer lock = 1;
    private static ICWorkerManager instance;

    /**
     * Starts as unknown in init, so no search is published and no worker is started until a
     * state-changed upload reports powered on; both processPendingFlows and startWorker check it.
     */
    private ICConstant.ICBleState bleState;
    /**
     * Replaced on each user-info update and handed to every worker that startWorker creates
     * afterwards.
     */
    private ScaleSettings settings;

    /**
     * Written by the foreground and background global events.
     */
    private boolean inBackground;

    String bleInfoTag;

    /**
     * Live workers; startWorker returns early when findWorker already matches the search
     * identifier, so it adds at most one per identifier.
     */
    ArrayList<BaseWorker> workers;
    /**
     * addDevices refuses a second Normal entry for the same device, but addFlowEntry itself does
     * not check, so processPendingFlows works on a per-device copy.
     */
    ArrayList<FlowEntry> flowEntries;

    ArrayList<DeviceInfo> callbacks;

    /**
     * Creates and initialises the singleton once under the lock; init runs before the instance is
     * returned, so the listeners are registered and every list exists before any caller uses it.
     */
    public static ICWorkerManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ICWorkerManager();
                instance.init();
            }
        }
        return instance;
    }

    /**
     * Every flow entry whose device MAC matches the result calls startWorker. Example: entries A
     * Normal and A Unknown both match A's result; the first call creates the worker and the second
     * returns early at findWorker.
     */
    public void onDeviceFound(String devId, BleSearchResult searchResult) {
        for (FlowEntry e : flowEntries){
            if (ByteFormatter.isEqual(e.device.getMacAddr(),searchResult.macAddr)) {
                startWorker(searchResult);
            }
        }
    }

    /**
     * Per-device state for one flow type: started means a search was published and not yet reset,
     * removing means removal waits for the worker to report it is over, removeInfo holds that
     * removal's callback, and searchData holds the last result stored by startWorker.
     */
    class FlowEntry {
        private Device device;
        private boolean started = false;
        private boolean removing = false;
        private boolean pendingStart = true; // For new entry.
        private ICDeviceFlowType flowType = ICDeviceFlowType.ICDeviceFlowTypeUnknown;
        private RemoveDeviceCallback removeInfo;
        private BleSearchResult searchData;

        public FlowEntry() {
        }
    }

    /**
     * Declaration order matters, because processPendingFlows compares ordinals and so a Normal
     * entry outranks an Unknown one for the same device; only Normal entries publish searches or
     * are matched by findWorker and removeWorker.
     */
    enum ICDeviceFlowType {
        ICDeviceFlowTypeUnknown,
        ICDeviceFlowTypeNormal
    }

    /**
     * Does nothing unless Bluetooth is powered on; pending entries wait until the state-changed
     * handler calls it again.
     */
    private void processPendingFlows() {
        if (bleState != ICConstant.ICBleState.ICBleStatePoweredOn) {
            return;
        }
        ArrayList<FlowEntry> tempFlowEntries = new ArrayList<>();

        // Keep one entry per device, preferring the higher flow type.
        for (FlowEntry e1 : flowEntries) {
            boolean needAdd = true;
            for (FlowEntry e2 : tempFlowEntries) {
                if (!e1.device.equals(e2.device)) {
                    continue;
                }
                // Example: with entries [A Unknown, A Normal], A Unknown goes into the temp list
                // first; A Normal has ordinal 1 > 0 and replaces it. In the reverse order, Unknown
                // loses and is never added.
                if (e1.flowType.ordinal() > e2.flowType.ordinal()) {
                    tempFlowEntries.remove(e2);
                } else {
                    needAdd = false;
                }
                // Leaving the inner loop right after the remove keeps it from stepping on through
                // a list it has just modified, which would throw ConcurrentModificationException.
                break;
            }
            if (needAdd) {
                tempFlowEntries.add(e1);
            }
        }
        // Entries that are already searching or waiting for removal are skipped, so a second
        // search is not published for them.
        ArrayList<FlowEntry> startedOrRemovingList = new ArrayList<>();
        for (FlowEntry e: tempFlowEntries) {
            if (e.started ||  e.removing) {
                startedOrRemovingList.add(e);
            }
        }
        if (startedOrRemovingList.size() > 0) {
            tempFlowEntries.removeAll(startedOrRemovingList);
        }
        // The temp lists only choose which entries are touched; the flags set below change the
        // shared FlowEntry objects that stay in flowEntries.
        for (FlowEntry e: tempFlowEntries) {
            if (e.flowType == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                // Marked before publishing, so a later call, such as the one at the end of
                // addDevices, skips this entry.
                e.started = true;
                if (e.pendingStart) {
                    e.pendingStart = false;
                }
                publishSearch(e.device);
            }
        }
    }

    /**
     * Registers this manager's four bus listeners and then sets the initial state; getInstance
     * calls it exactly once.
     */
    private void init() {
        BleEventBus.register(ICBleUploadEvent.class, new BleUploadListener(this));
        BleEventBus.register(ICWUploadEvent.class, new WorkerUploadListener(this));
        BleEventBus.register(ICWPublishEvent.class, new WorkerPublishListener(this));
        BleEventBus.register(ICGPublishEvent.class, new GlobalPublishListener(this));

        bleState = ICConstant.ICBleState.ICBleStateUnknown;
        inBackground = false;
        bleInfoTag = "ICBLEINFO";
        settings = new ScaleSettings();
        workers = new ArrayList<>();
        flowEntries = new ArrayList<>();

        callbacks = new ArrayList<>();
    }

    /**
     * Removes the first worker whose device MAC matches; any flow type other than Normal removes
     * nothing.
     */
    private void removeWorker(String deviceId, ICDeviceFlowType flowType) {
        BaseWorker temWorker = null;
        for (BaseWorker w : workers) {
            if (!ByteFormatter.isEqual(w.device.getMacAddr(), deviceId)) {
                continue;
            }
            if (flowType == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                temWorker = w;
            }
            if (temWorker != null) {
                break;
            }
        }
        if (temWorker != null) {
            workers.remove(temWorker);
        }
    }

    public void removeFlowEntry(Device device, ICDeviceFlowType flowType) {
        FlowEntry e = findFlowEntry(device, flowType);
        if (e != null) {
            flowEntries.remove(e);
        }
    }

    public void removeWorkerFor(Device device, ICDeviceFlowType flowType) {
        removeWorker(device.getMacAddr(), flowType);
    }

    /**
     * Membership uses Device.equals, not the MAC comparison that search results use.
     */
    public boolean containsFlow(Device device, ICDeviceFlowType type) {
        return findFlowEntry(device, type) != null;
    }

    /**
     * Wraps the payload in an ICBlePublishEvent and posts it on the bus; every caller here passes
     * null as the second argument.
     */
    private void publishBleEvent(ICBlePublishEvent.ICBlePublishEventType type, String s, BlePublishData payload) {
        BleEventBus.post(ICBlePublishEvent.create(type, s, payload));
    }

    /**
     * Picks a worker class from device type, communication type, bm15 and protocol type. It
     * returns null for unlisted device types and for fat scales with another communication type,
     * and startWorker then does nothing.
     */
    private String resolveWorkerClassName(BleSearchResult searchResult) {
        // Example: a broadcast fat scale with subType 2 and bm15 2 passes the unsupported check
        // and gets BroadcastSecondaryWorker; with subType 4 it gets UnsupportedDeviceWorker
        // whatever its bm15 is.
        if (searchResult.deviceType == ICConstant.ICDeviceType.ICDeviceTypeFatScale
                || searchResult.deviceType == ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature) {
            if (searchResult.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                // Broadcast fat scales with protocol types 3 to 6 are routed to
                // UnsupportedDeviceWorker before bm15 is checked.
                if (searchResult.subType == 3 || searchResult.subType == 4 || searchResult.subType == 5 || searchResult.subType == 6) {
                    return UnsupportedDeviceWorker.class.getName();
                }
                if (searchResult.bm15 == 1) {
                    return ScaleUploadWorker.class.getName();
                } else if (searchResult.bm15 == 2) {
                    return BroadcastSecondaryWorker.class.getName();
                } else {
                    return BroadcastScaleWorker.class.getName();
                }
            } else if (searchResult.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                // For connect scales, bm15 4 gets ConnectWorker. Every other bm15 gets
                // BleScaleWorker unless protocol type is 3 to 6.
                if (searchResult.bm15 == 0) {
                    if (searchResult.subType == 3 || searchResult.subType == 4 || searchResult.subType == 5 || searchResult.subType == 6) {
                        return UnsupportedDeviceWorker.class.getName();
                    }
                    return BleScaleWorker.class.getName();
                } else if (searchResult.bm15 == 4) {
                    return ConnectWorker.class.getName();
                } else {
                    if (searchResult.subType == 3 || searchResult.subType == 4 || searchResult.subType == 5 || searchResult.subType == 6) {
                        return UnsupportedDeviceWorker.class.getName();
                    }
                    return BleScaleWorker.class.getName();
                }
            }
        } else if (searchResult.deviceType == ICConstant.ICDeviceType.ICDeviceTypeRuler) {
            // subType 1 and 2 pick V1 and V2; any other value, including 0, picks RulerWorkerV3.
            if (searchResult.subType == 1) {
                return RulerWorkerV1.class.getName();
            } else if (searchResult.subType == 2) {
                return RulerWorkerV2.class.getName();
            } else {
                return RulerWorkerV3.class.getName();
            }
        } else if (searchResult.deviceType == ICConstant.ICDeviceType.ICDeviceTypeBalance) {
            // Only the communication type is checked, so any non-broadcast type, not just connect,
            // gets BalanceWorker.
            if (searchResult.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                return BroadcastScaleWorker.class.getName();
            } else {
                return BalanceWorker.class.getName();
            }
        } else if (searchResult.deviceType == ICConstant.ICDeviceType.ICDeviceTypeKitchenScale) {
            // Kitchen scales ignore communication type, subType and bm15.
            return KitchenScaleWorker.class.getName();
        }

        return null;
    }

    /**
     * Matches the worker's deviceId case-insensitively against the search identifier, while
     * removeWorker compares device MACs instead; a non-Normal type always gives null.
     */
    private BaseWorker findWorker(String deviceId, ICDeviceFlowType type) {
        BaseWorker worker = null;
        for (BaseWorker w : workers) {
            if (!w.deviceId.equalsIgnoreCase(deviceId)) {
                continue;
            }
            if (type == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                worker = w;
            }
            if (worker != null) {
                break;
            }
        }
        return worker;
    }

    /**
     * Requires a flow entry for this device and type, then returns the first worker whose device
     * MAC matches; the worker itself is not checked against the flow type.
     */
    public BaseWorker findWorkerFor(Device dev, ICDeviceFlowType flowType) {
        FlowEntry cEntry = findFlowEntry(dev, flowType);
        if (cEntry == null) {
            return null;
        }
        for (BaseWorker w : workers) {
            if (ByteFormatter.isEqual(w.device.getMacAddr(), dev.getMacAddr())) {
                return w;
            }
        }
        return null;
    }

    /**
     * Reached from onDeviceFound once a flow entry's MAC has matched the result. It checks power,
     * skips an identifier that already has a worker, picks the class, stores the search data, and
     * then builds the worker from the Normal entry's device and the current settings.
     */
    private void startWorker(BleSearchResult searchResult) {
        if (bleState != ICConstant.ICBleState.ICBleStatePoweredOn) {
            return;
        }

        BaseWorker worker = findWorker(searchResult.identifier, ICDeviceFlowType.ICDeviceFlowTypeNormal);

        if (worker != null) {
            return;
        }

        // A null name means the device type is not handled; it returns before any search data is
        // stored or any worker is created.
        String workerClass = resolveWorkerClassName(searchResult);
        if (workerClass == null) {
            return;
        }
        Class cls = null;
        try {
            cls = Class.forName(workerClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // findDevice gives null when only a non-Normal entry has this MAC, and the worker is then
        // initialised with a null device.
        attachSearchData(searchResult.macAddr, searchResult, ICDeviceFlowType.ICDeviceFlowTypeNormal);
        Device device = findDevice(searchResult.macAddr, ICDeviceFlowType.ICDeviceFlowTypeNormal);

        BaseWorker w = null;

        try {
            // Reflection needs each worker class to have an accessible no-argument constructor; a
            // failure is printed and no worker is added.
            w = (BaseWorker) cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (w != null) {
            // The worker is added to workers only after init, so findWorker never returns one that
            // has not been initialised.
            w.init(searchResult.identifier, device, searchResult, settings);
            workers.add(w);
        }
    }

    /**
     * Compares devices with Device.equals and returns the first entry that has the given flow
     * type.
     */
    public FlowEntry findFlowEntry(Device device, ICDeviceFlowType flowType) {

        for (FlowEntry e : flowEntries) {
            if (!e.device.equals(device)) {
                continue;
            }
            if (flowType == e.flowType) {
                return e;
            }
        }

        return null;
    }

    /**
     * The same lookup keyed by MAC through ByteFormatter.isEqual, which is the form search results
     * carry.
     */
    public FlowEntry findFlowEntryById(String macAddress, ICDeviceFlowType flowType) {
        for (FlowEntry e : flowEntries) {
            if (!ByteFormatter.isEqual(macAddress, e.device.getMacAddr())) {
                continue;
            }
            if (flowType == e.flowType) {
                return e;
            }
        }
        return null;
    }

    /**
     * Asks the BLE layer, through the bus, to search for this device's MAC.
     */
    private void publishSearch(Device device) {
        BleSearchPayload payload = new BleSearchPayload();
        payload.macAddr = device.getMacAddr();
        publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSearch, null, payload);
    }

    /**
     * Returns the matching entry's Device, or null when no entry of that type has this MAC.
     */
    public Device findDevice(String macAddress, ICDeviceFlowType flowType) {
        for (FlowEntry e : flowEntries) {
            if (!ByteFormatter.isEqual(macAddress, e.device.getMacAddr())) {
                continue;
            }
            if (flowType == e.flowType) {
                return e.device;
            }
        }
        return null;
    }

    /**
     * Results for a MAC that has no entry of this type are dropped without notice.
     */
    public void attachSearchData(String deviceId, BleSearchResult data, ICDeviceFlowType flowType) {
        FlowEntry entry = findFlowEntryById(deviceId, flowType);
        if (entry == null) {
            return;
        }
        entry.searchData = data;
    }

    /**
     * Appends without a duplicate check, so addDevices calls containsFlow first; a new entry
     * starts with started and removing false and pendingStart true.
     */
    public void addFlowEntry(Device device, ICDeviceFlowType type) {
        FlowEntry e = new FlowEntry();
        e.flowType = type;
        e.device = device;
        flowEntries.add(e);
    }

    /**
     * Only started changes; clearing it lets the next processPendingFlows publish a fresh search
     * for the entry.
     */
    public void setFlowEntryFlag(Device device, ICDeviceFlowType flowType, boolean flag) {
        FlowEntry e = findFlowEntry(device, flowType);
        if (e != null) {
            e.started = flag;
        }
    }


    /**
     * Foreground and background only flip inBackground. A user-info update stores the result of
     * clone() on the given ScaleSettings; workers created afterwards get it, while existing
     * workers keep what they were given.
     */
    public void onGlobalPublish(ICGPublishEvent event) {
        switch (event.type) {
            case ICGPublishEventTypeEnterForeground:
                inBackground = false;
                break;
            case ICGPublishEventTypeEnterBackground:
                inBackground = true;
                break;
            case ICGPublishEventTypeUpdateUserInfo:
                ScaleSettings tempSettings = (ScaleSettings) event.data;
                settings = tempSettings.clone();
                break;
            default:
                break;
        }
    }

    /**
     * Both request types carry a RemoveDevicesEvent payload: adds read devices and addOptions, and
     * deletes read devices and removeCallback.
     */
    public void onWorkerPublish(ICWPublishEvent event) {
        switch (event.type) {
            case ICWPublishEventTypeAddDevices: {
                RemoveDevicesEvent removeDevices = (RemoveDevicesEvent) event.data;
                addDevices(removeDevices.devices,removeDevices.addOptions);
            } break;
            case ICWPublishEventTypeDeleteDevices: {
                RemoveDevicesEvent removeDevices = (RemoveDevicesEvent) event.data;
                removeDevices(removeDevices.devices, removeDevices.removeCallback);
            } break;
            default:
                break;
        }
    }

    void onBleUpload(ICBleUploadEvent event) {
        switch (event.type) {
            case ICBleUploadEventTypeSearch:
                onDeviceFound(event.deviceId, (BleSearchResult) event.data);
                break;
            // Power-on resumes pending flows. Any other state clears started on every Normal
            // entry, so the next power-on republishes their searches; the entries and workers are
            // kept.
            case ICBleUploadEventTypeStateChanged: {
                BleStateData data = (BleStateData) event.data;
                bleState = data.state;
                if (bleState == ICConstant.ICBleState.ICBleStatePoweredOn) {
                    processPendingFlows();
                } else {
                    ArrayList<FlowEntry> remFlows = new ArrayList<>();
                    for (FlowEntry e : flowEntries) {
                        if (e.flowType == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                            e.started = false;
                        }
                    }
                    if (remFlows.size() > 0) {
                        flowEntries.remove(remFlows);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reports an add outcome as a device-operate ICWUploadEvent with no sender; onWorkerUpload has
     * no case for that type, so it does nothing if the event comes back to this manager.
     */
    public void notifyAddResult(Device device, AddDeviceOptions options, ICConstant.ICAddDeviceCallBackCode code) {
        WorkerOperateData data = new WorkerOperateData();
        data.addOptions = options;
        data.device = device;
        data.addCode = code;
        BleEventBus.post(ICWUploadEvent.create(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate, device, null, data,null));
    }

    /**
     * Same as notifyAddResult, but fills the remove fields of WorkerOperateData.
     */
    public void notifyRemoveResult(Device device, RemoveDeviceCallback cb, ICConstant.ICRemoveDeviceCallBackCode code) {
        WorkerOperateData data = new WorkerOperateData();
        data.removeCallback = cb;
        data.device = device;
        data.removeCode = code;
        BleEventBus.post(ICWUploadEvent.create(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate, device, null, data,null));
    }

    /**
     * A null list returns before processPendingFlows runs. Duplicates within one list are caught
     * too: for [A, A] the first A is added with Success and the second gets FailedAndExist,
     * because its entry now exists. Searches start at the end, and only while powered on.
     */
    public void addDevices(List<Device> devices, AddDeviceOptions options) {
        if (devices == null) {
            return;
        }
        for (Device dev : devices) {
            // A null device is reported as already existing.
            boolean contains = dev == null || containsFlow(dev, ICDeviceFlowType.ICDeviceFlowTypeNormal);
            if (!contains) {
                addFlowEntry(dev, ICDeviceFlowType.ICDeviceFlowTypeNormal);
                notifyAddResult(dev, options, ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess);
            }
            else
                notifyAddResult(dev, options, ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist);
        }
        processPendingFlows();
    }

    /**
     * Each device has three outcomes: with no Normal entry it reports FailedAndNotExist; an entry
     * with a worker is marked removing and its worker is stopped, finishing in onWorkerUpload; an
     * entry without a worker is removed at once, its search is stopped and Success is reported.
     */
    public void removeDevices(List<Device> devices,RemoveDeviceCallback cb) {
        for (Device dev : devices) {
            // findWorkerFor returns null when there is no entry, so a worker is only found for
            // devices that still have one.
            BaseWorker worker = findWorkerFor(dev, ICDeviceFlowType.ICDeviceFlowTypeNormal);
            FlowEntry entry = findFlowEntry(dev, ICDeviceFlowType.ICDeviceFlowTypeNormal);

            Device entryDevice = null;
            if (entry != null) {
                entryDevice = entry.device;
            }
            if (entryDevice != null) {
                if (worker != null) {
                    // The entry is removed once the worker reports it is over.
                    entry.removing = true;
                    entry.removeInfo = cb;
                    worker.stop();
                } else {
                    removeFlowEntry(entry.device, ICDeviceFlowType.ICDeviceFlowTypeNormal);
                    BleSearchPayload payload = new BleSearchPayload();
                    payload.macAddr = dev.getMacAddr();
                    // Stops any search that processPendingFlows published for this device, since
                    // no worker exists yet to end it.
                    publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopSearch, null, payload);
                    notifyRemoveResult(dev, cb, ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
                }
            }
            else {
                notifyRemoveResult(dev, cb, ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndNotExist);
            }
        }
        // Entries now marked removing are skipped here, so their searches are not restarted.
        processPendingFlows();
    }

    /**
     * Handles the two worker life-cycle events. Both drop the worker and then call
     * processPendingFlows, which republishes a search for any Normal entry whose started flag was
     * cleared.
     */
    public void onWorkerUpload(ICWUploadEvent event) {
        Device device = event.device;
        Object sender = event.sender;
        switch (event.type) {
            case ICWUploadEventTypeReConnect: {
                // When the sender is not a BaseWorker the type stays Unknown, and removeWorker
                // then removes nothing.
                ICDeviceFlowType flowType = ICDeviceFlowType.ICDeviceFlowTypeUnknown;
                if (sender instanceof BaseWorker) {
                    flowType = ICDeviceFlowType.ICDeviceFlowTypeNormal;
                }
                // Clearing started before the worker is removed lets the processPendingFlows call
                // below search for the device again, so a new worker can start when it is found.
                setFlowEntryFlag(device, flowType, false);
                removeWorkerFor(device, flowType);
                processPendingFlows();
            }
                break;
            case ICWUploadEventTypeWorkerOver: {
                ICDeviceFlowType flowType = ICDeviceFlowType.ICDeviceFlowTypeUnknown;
                if (sender instanceof BaseWorker) {
                        flowType = ICDeviceFlowType.ICDeviceFlowTypeNormal;
                        // The removing flag set by removeDevices tells whether this ends a removal
                        // or is just a stopped worker.
                        FlowEntry flowEntry = findFlowEntry(device,flowType);
                        if (flowEntry.removing) {
                            removeFlowEntry(device, ICDeviceFlowType.ICDeviceFlowTypeNormal);
                            if (flowEntry.removeInfo != null) {
                                notifyRemoveResult(device, flowEntry.removeInfo, ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
                                // Cleared after use; by this point the entry is already out of
                                // flowEntries.
                                flowEntry.removeInfo = null;
                            }
                        } else {
                            // Not being removed, the entry stays, and with started now false
                            // processPendingFlows below searches for it again.
                            setFlowEntryFlag(device, flowType, false);
                        }
                    }
                removeWorkerFor(device, flowType);
                processPendingFlows();
            }
                break;
            default:
                break;
        }
    }

}
