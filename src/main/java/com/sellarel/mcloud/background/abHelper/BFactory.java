/*
 * Keeps a static registry of device descriptions keyed by DeviceType, plus a reverse map from each
 * numeric type code to its type, and answers lookups about protocol, code, alternate codes and
 * advertised names. For each registered type it lazily builds and caches two objects. The first is
 * a DeviceLinker chosen by protocol. The second is a WorkerControl built by reflection from the
 * entry's handlerClass, and clear methods drop these caches so the next request rebuilds them.
 * init supplies the Context and Handler passed into those objects, so it should run before
 * getHandler or getOrCreateSession. The static initializer runs each device class's register or
 * startThreads hook once, when the class loads.
 */
package com.sellarel.mcloud.background.abHelper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.audio2.AudioRouteHandler;
import com.sellarel.mcloud.background.ble.BluetoothBleHelper;
import com.sellarel.mcloud.background.pressure.BloodPressureDevice;
import com.sellarel.mcloud.background.j.BloodSugarCommunicator;
import com.sellarel.mcloud.background.bluetooth.BluetoothConnector;
import com.sellarel.mcloud.background.k.BodyFatCommunicator;
import com.sellarel.mcloud.background.temperature.EarTemperatureWorker;
import com.sellarel.mcloud.background.ecg.EcgWorker;
import com.sellarel.mcloud.background.audio.FetalHeartDevice;
import com.sellarel.mcloud.background.holterop.HolterFetchOperation;
import com.sellarel.mcloud.background.idcard.IdCardDeviceRegistrar;
import com.sellarel.mcloud.background.oxygen.BloodOxygenDevice;
import com.sellarel.mcloud.background.device.BloodOxygenAllDevice;
import com.sellarel.mcloud.background.oxygenring.OxygenRingDevice;
import com.sellarel.mcloud.background.oxygentwo.BloodOxygenTwoDevice;
import com.sellarel.mcloud.background.g.BloodPressureAllCommunicator;
import com.sellarel.mcloud.background.h.BloodPressureArmCommunicator;
import com.sellarel.mcloud.background.i.BloodPressureTwoCommunicator;
import com.sellarel.mcloud.background.scale.ElectronicScaleDevice;
import com.sellarel.mcloud.background.basetemp.BaseTemperatureDevice;
import com.sellarel.mcloud.background.urineanalysis.UrineAnalysisDevice;
import com.sellarel.mcloud.background.welfarecard.WelfareCardDevice;
import com.sellarel.mcloud.background.welfare.WelfareCardWorker;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BFactory {
    /**
     * One entry per DeviceType; registering the same type again replaces the earlier entry.
     */
    private static HashMap<DeviceType, DeviceConnectInfo> entries = new HashMap<DeviceType, DeviceConnectInfo>();

    /**
     * Reverse lookup from typeCode to type; if two entries share a code, the later registration
     * wins.
     */
    private static HashMap<Integer, DeviceType> typeById = new HashMap<Integer, DeviceType>();
    /**
     * Per-device integers; getCachedValue treats a missing key as 0 and stores it.
     */
    private static HashMap<Integer, Integer> valueCache = new HashMap<Integer, Integer>();
    private static boolean enabled = true;
    /**
     * No setter is shown, so it stays true and resolveId's scan always runs.
     */
    private static boolean searchEnabled = true;
    private static boolean scanning = false;
    private static Context context;
    private static Handler handler;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void setScanning(boolean isScanning) {
        scanning = isScanning;
    }

    /**
     * An unregistered type reports true; otherwise the entry's autoOpen flag decides.
     */
    public static boolean isAvailable(DeviceType deviceType) {
        DeviceConnectInfo s = entries.get(deviceType);
        return (s == null) ? true : s.autoOpen;
    }

    public static ProtocolType getProtocol(DeviceType deviceType) {
        DeviceConnectInfo s = entries.get(deviceType);
        return (s == null) ? null : s.linkType;
    }

    /**
     * Unregistered types give 0.
     */
    public static int getId(DeviceType deviceType) {
        DeviceConnectInfo s = entries.get(deviceType);
        return (s == null) ? 0 : s.typeCode;
    }

    public static DeviceType getDeviceType(int deviceId) {
        return typeById.get(deviceId);
    }

    /**
     * Resolves the code to a type, then checks whether vendorId is among that entry's extraCodes;
     * for example extraCodes {11, 12} with vendorId 12 gives true.
     */
    public static boolean supports(int deviceId, int vendorId) {
        DeviceType dt = getDeviceType(deviceId);
        DeviceConnectInfo s = entries.get(dt);
        if (s == null)
            return false;

        for (int i = 0; i < s.extraCodes.length; i++) {
            if (s.extraCodes[i] == vendorId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps an alternate code to the typeCode of the entry that lists it, for example an entry with
     * typeCode 1 and extraCodes {11, 12} turns 12 into 1. Unmatched codes come back unchanged.
     * HashMap order is unspecified, so if several entries list the same code, which one answers is
     * not fixed.
     */
    public static int resolveId(int id) {
        int result = id;

        Iterator<Map.Entry<DeviceType, DeviceConnectInfo>> iter = entries.entrySet().iterator();
        // The search flag is rechecked before every entry.
        while (iter.hasNext() && isSearchEnabled()) {
            Map.Entry<DeviceType, DeviceConnectInfo> entry = iter.next();
            DeviceConnectInfo s = entry.getValue();
            // Entries with fewer than two extra codes are skipped, so a code listed alone is never
            // remapped.
            if (s.extraCodes == null || s.extraCodes.length <= 1)
                continue;
            for (int j = 0; j < s.extraCodes.length; j++) {
                if (s.extraCodes[j] == id) {
                    return getId(s.deviceType);
                }
            }

        }

        return result;
    }

    /**
     * Compares the name against each extra code's label: labels ending in "-" match as a prefix,
     * others must match exactly. Later matches overwrite earlier ones, so the last matching code
     * wins. For codes {6, 206} and name "mCloud-E-77", label "mCloud-E-" matches and "mCloud-E1-"
     * does not, giving 6. It returns -1 for an unknown type, a null name or no match.
     */
    public static int findIdByName(DeviceType deviceType, String name) {
        DeviceConnectInfo s = entries.get(deviceType);
        if (s == null || name == null)
            return -1;

        String label = null;
        int id = -1;
        for (int i = 0; i < s.extraCodes.length; i++) {
            label = getLabel(s.extraCodes[i]);
            if (label != null) {
                if (label.endsWith("-") == true) {
                    if (name.startsWith(label) == true)
                        id = s.extraCodes[i];
                } else {
                    if (name.equals(label) == true)
                        id = s.extraCodes[i];
                }
            }
        }
        // label here is the last code's label, not necessarily the one that matched.
        Log.v("BFactory", "name=" + name + ", label=" + label + ", id=" + id);
        return id;
    }

    /**
     * Name (or name prefix, when ending in "-") the device advertises.
     */
    public static String getLabel(int id) {
        // Codes missing from the switch give null and findIdByName skips them; codes sharing a
        // label, such as 101 and 104, cannot be told apart by name.
        switch (id) {
            case 100:
                return "CVR-100B";
            case 1:
                return "mCloud-P";
            case 11:
                return "mCloud-P4";
            case 12:
                return "mCloud-P41";
            case 2:
                return "mCloud-O";
            case 8:
                return "mCloud-T";
            case 9:
                return "mCloud-W";
            case 13:
                return "I can't be search";
            case 22:
                return "I can't be search";
            case 200:
                return "mCloud-B";
            case 7:
                return "EMP-Ui";
            case 21:
                return "mCloud-O4";
            case 14:
                return "mCloud-W1";
            case 101:
                return "Sellarel";
            case 104:
                return "Sellarel";
            case 6:
                return "mCloud-E-";
            case 206:
                return "mCloud-E1-";
        }

        return null;
    }

    public static void putCachedValue(int deviceId, int value) {
        valueCache.put(deviceId, value);
    }

    public static int getCachedValue(int deviceId) {
        if (valueCache.get(deviceId) == null)
            valueCache.put(deviceId, 0);
        return valueCache.get(deviceId);
    }

    /**
     * Returns only the cached worker and never creates one.
     */
    public static WorkerControl getSession(DeviceType deviceType) {
        DeviceConnectInfo s = entries.get(deviceType);
        return (s == null) ? null : s.callback;
    }

    /**
     * The next getOrCreateSession call builds a fresh worker.
     */
    public static void clearSession(DeviceType deviceType) {
        DeviceConnectInfo s = entries.get(deviceType);
        if (s == null)
            return;
        s.callback = null;
    }

    /**
     * Creates the link handler matching the device's protocol.
     */
    private static DeviceLinker createHandler(DeviceType deviceType, Handler handler) {
        ProtocolType proto = getProtocol(deviceType);
        switch (proto) {
            case BLE:
                return new BluetoothBleHelper(handler);
            case BLUETOOTH_CLASSIC:
                return new BluetoothConnector(handler);
            case AUDIO:
                return new AudioRouteHandler(handler);
        }

        return null;
    }

    /**
     * Builds the linker on first request with the Handler from init and reuses it until
     * clearHandler.
     */
    public static DeviceLinker getHandler(DeviceType deviceType) {
        DeviceConnectInfo s = entries.get(deviceType);
        if (s == null)
            return null;
        if (s.filter == null)
            return s.filter = createHandler(deviceType, handler);
        return s.filter;
    }

    public static void clearHandler(DeviceType deviceType) {
        DeviceConnectInfo s = entries.get(deviceType);
        if (s == null)
            return;
        s.filter = null;
    }

    public static void init(Context contextObj, Handler handlerObj) {
        context = contextObj;
        handler = handlerObj;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isScanning() {
        return scanning;
    }

    public static boolean isSearchEnabled() {
        return searchEnabled;
    }

    /**
     * getHandler runs first so the Bluetooth linker exists to be passed to the worker constructor.
     * A cached worker is returned as is. Any reflection failure is printed and leaves s.callback
     * unset, so the method returns null. InvocationTargetException wraps an exception thrown
     * inside the worker's own constructor.
     */
    public static WorkerControl getOrCreateSession(DeviceType deviceType) {
        DeviceLinker df = getHandler(deviceType);
        WorkerControl callback = getSession(deviceType);
        if (callback != null)
            return callback;

        DeviceConnectInfo s = entries.get(deviceType);
        if (s == null) {
            return null;
        }

        try {
            ProtocolType protoType = getProtocol(deviceType);
            switch (protoType) {
                case BLE:
                case BLUETOOTH_CLASSIC:
                    // The reflected constructor must take (Handler, StreamConnection), and the
                    // linker must implement StreamConnection.
                    s.callback = (WorkerControl) s.handlerClass.getConstructor(new Class<?>[]{Handler.class, StreamConnection.class}).newInstance(new Object[]{handler, (StreamConnection) df});
                    break;
                // Audio workers receive the Context and Handler but not the linker.
                case AUDIO:
                    s.callback = (WorkerControl) s.handlerClass.getConstructor(new Class<?>[]{Context.class, Handler.class}).newInstance(new Object[]{context, handler});
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return s.callback;
    }

    /**
     * Fills both maps, so a type can then be found by its code and by itself.
     */
    public static void registerDevice(DeviceConnectInfo deviceInfo) {
        typeById.put(deviceInfo.typeCode, deviceInfo.deviceType);
        entries.put(deviceInfo.deviceType, deviceInfo);
    }

    static {
        BloodPressureDevice.register();
        BodyFatCommunicator.startThreads();
        ElectronicScaleDevice.startThreads();
        BloodOxygenDevice.register();
        BloodOxygenTwoDevice.register();
        BloodOxygenAllDevice.register();
        BloodPressureTwoCommunicator.startThreads();
        BloodPressureArmCommunicator.startThreads();
        BloodPressureAllCommunicator.startThreads();
        EcgWorker.register();
        HolterFetchOperation.startThreads();
        OxygenRingDevice.startThreads();
        BaseTemperatureDevice.startThreads();
        UrineAnalysisDevice.startThreads();
        WelfareCardDevice.startThreads();
        WelfareCardWorker.register();

        BloodSugarCommunicator.register();
        EarTemperatureWorker.register();
        FetalHeartDevice.register();
        IdCardDeviceRegistrar.register();
    }

    /**
     * Selects which linker createHandler builds and which constructor signature getOrCreateSession
     * looks up.
     */
    public enum ProtocolType {
        BLUETOOTH_CLASSIC, BLE, AUDIO
    }
}
