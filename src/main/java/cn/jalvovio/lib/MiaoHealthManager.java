/*
 * Serves the app's device requests from local data: init reads the catalogue from assets and the
 * current user's bindings from SharedPreferences. Later calls look up products by id or product
 * code and bindings by product code and unit number, and binding changes rewrite the whole list
 * under the user's key. Scanning and connecting build a new adapter for the product's model
 * through newAdapter; live connections sit in connections under "productCode:unitNo" until a
 * reconnect, an unbind or disConnectAll closes them. Every public method is synchronized on the
 * manager, and calls before init find no catalogue or bindings.
 */
package cn.jalvovio.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.PersonBean;
import cn.jalvovio.core.lib.bluetooth.device.DeviceInfo;
import cn.jalvovio.core.lib.bluetooth.device.LeYuThermometerInfo;
import cn.jalvovio.core.lib.bluetooth.device.LeYuThermometerInfo2;
import cn.jalvovio.core.lib.bluetooth.device.MCloudBodyFatSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MCloudEarSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MCloudPressureSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MCloudThermometerSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.MOSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.VeePooSdkInfo;
import cn.jalvovio.core.lib.bluetooth.device.WoLaiInfo;
import cn.jalvovio.core.lib.bluetooth.device.XiEnBPInfo;
import cn.jalvovio.core.lib.bluetooth.device.YOLSdkInfonew;
import cn.jalvovio.core.lib.bluetooth.device.xinyun.MeasureHelper;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.MiaoSetDataSourceListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.DeviceBean;
import cn.jalvovio.lib.model.DeviceListBean;
import cn.jalvovio.lib.model.FunctionInfoBean;

import com.dorvinix.open.GlucoseMeterDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices as the app reaches them. The catalogue, the bindings and the data sources would live in the
 * device maker's cloud; here the catalogue is the data file assets/device_catalogue.json and the bindings
 * are kept on the phone (SharedPreferences), for each user. Scanning, connecting and measuring go to the device adapter that
 * the device's model names.
 */
public class MiaoHealthManager {
    /**
     * Error codes handed to the listeners' onError; 1006 also comes from DeviceConnection for
     * failed or timed-out links.
     */
    public static final int ERROR_NOT_INITIALISED = 1001;
    public static final int ERROR_CATALOGUE = 1002;
    public static final int ERROR_UNKNOWN_DEVICE = 1003;
    public static final int ERROR_NOT_BOUND = 1004;
    public static final int ERROR_NO_ADAPTER = 1005;
    public static final int ERROR_CONNECT = 1006;
    static final String CATALOGUE = "device_catalogue.json";
    /**
     * Entries per page returned by page().
     */
    private static final int PAGE_SIZE = 20;
    private static final String STORE = "miao_health";
    /**
     * Prefix of the SharedPreferences key; the user id follows, so each user's bindings are a
     * separate JSON list.
     */
    private static final String BINDINGS = "bind_devices:";

    private final Gson gson = new Gson();
    /**
     * Live connections keyed by product code and unit number joined with ":"; there is at most one
     * per unit.
     */
    private final Map<String, DeviceConnection> connections = new HashMap<>();
    private Context context;
    private List<DeviceBean> catalogue;
    private List<BindDeviceBean> bindings;
    private String userId = "";

    MiaoHealthManager() {
    }

    synchronized void init(Context context, MiaoInitListener listener) {
        this.context = context;
        // MeasureHelper is initialised first, so it gets this context even when the catalogue then
        // fails to load.
        MeasureHelper.init(context);
        try (Reader reader = new InputStreamReader(context.getAssets().open(CATALOGUE), StandardCharsets.UTF_8)) {
            // Try-with-resources closes the asset stream whether or not Gson succeeds; any failure
            // reports ERROR_CATALOGUE and returns before the bindings load and before onSuccess.
            catalogue = gson.fromJson(reader, new TypeToken<List<DeviceBean>>() {}.getType());
        } catch (Exception e) {
            listener.onError(ERROR_CATALOGUE, "device catalogue: " + e.getMessage());
            return;
        }
        loadBindings();
        listener.onSuccess();
    }

    /** The signed-in user, whose bound devices the lists, binding and connecting are about from now on. */
    public synchronized void setUserId(String userId) {
        this.userId = userId;
        // Before init there is no context; the id is kept, and init's loadBindings reads this
        // user's list then.
        if (context != null) {
            loadBindings();
        }
    }

    private void loadBindings() {
        String saved = store().getString(BINDINGS + userId, null);
        // With user id "42" the key is "bind_devices:42"; a user with nothing saved starts with an
        // empty list.
        bindings = saved == null ? new ArrayList<>() : gson.fromJson(saved, new TypeToken<List<BindDeviceBean>>() {}.getType());
    }

    /** One page (from 1) of the catalogue's devices whose main function is type. */
    public synchronized void fetchDeviceList(long type, int pageNo, MiaoDeviceListListener listener) {
        if (catalogue == null) {
            listener.onError(ERROR_NOT_INITIALISED, "not initialised");
            return;
        }
        List<DeviceBean> devices = new ArrayList<>();
        for (DeviceBean device : catalogue) {
            // The catalogue's type_id is a string, so the numeric type is compared as text: type 3
            // matches "3".
            if (String.valueOf(type).equals(device.getType_id())) {
                // The bound flag is written onto the catalogue entry itself, so it stays on that
                // shared object until the next listing recomputes it.
                device.setIsbind(boundUnits(device.getDevice_sn()) > 0 ? 1 : 0);
                devices.add(device);
            }
        }
        listener.onDeviceLisResponse(new DeviceListBean(page(devices, pageNo)));
    }

    /** One page (from 1) of the user's bound devices that have the function type. */
    public synchronized void fetchUserDeviceList(DataTypeEnum type, int pageNo, MiaoUserDeviceListListener listener) {
        if (bindings == null) {
            listener.onError(ERROR_NOT_INITIALISED, "not initialised");
            return;
        }
        List<BindDeviceBean> devices = new ArrayList<>();
        for (BindDeviceBean device : bindings) {
            // A binding is listed when one of its functions has the requested type.
            if (function(device, type) != null) {
                devices.add(device);
            }
        }
        listener.onUserDeviceListResponse(new BindDeviceListBean(page(devices, pageNo)));
    }

    /**
     * Scans for the catalogue device (by its id, else its product code) under its model's name, for at most
     * timeout ms; answers once, with the devices found when the first shows up, or with none at the end.
     */
    public synchronized void scanBLEDevice(String deviceId, String deviceSn, long timeout, MiaoScanBleListener listener) {
        DeviceBean product = product(deviceId, deviceSn);
        if (product == null) {
            // No product can mean either no catalogue yet or an unknown id; the error code tells
            // the two apart.
            listener.onError(catalogue == null ? ERROR_NOT_INITIALISED : ERROR_UNKNOWN_DEVICE, "unknown device " + deviceId);
            return;
        }
        DeviceInfo adapter = newAdapter(product.getModel());
        if (adapter == null) {
            listener.onError(ERROR_NO_ADAPTER, "no adapter for " + product.getModel());
            return;
        }
        // The scan uses the adapter's own timeout; ScanAnswer receives the adapter and the
        // listener for the answer.
        adapter.scanBluetooth(new ScanAnswer(adapter, listener), timeout);
    }

    /** 1 when the unit snCode of the product spCode can be bound, 3 when it is bound already. */
    public synchronized void checkDevice(String spCode, String snCode, MiaoCheckBindListener listener) {
        if (product(null, spCode) == null) {
            listener.onError(catalogue == null ? ERROR_NOT_INITIALISED : ERROR_UNKNOWN_DEVICE, "unknown device " + spCode);
            return;
        }
        listener.onCheckBindRespone(binding(spCode, snCode) == null ? 1 : 3);
    }

    /** Binds the unit snCode (its MAC or QR serial) of the product spCode to the user. */
    public synchronized void bindDevice(String spCode, String snCode, MiaoBindListener listener) {
        DeviceBean product = product(null, spCode);
        if (product == null) {
            listener.onError(catalogue == null ? ERROR_NOT_INITIALISED : ERROR_UNKNOWN_DEVICE, "unknown device " + spCode);
            return;
        }
        // Binding an already bound unit changes nothing but still reports success.
        if (binding(spCode, snCode) == null) {
            bindings.add(new BindDeviceBean(product, snCode));
            save();
        }
        listener.onBindDeviceSuccess(snCode);
    }

    public synchronized void unbindDevice(String deviceSn, String deviceNo, MiaoUnBindListener listener) {
        BindDeviceBean device = binding(deviceSn, deviceNo);
        if (device == null) {
            // Answers 0 when the unit is not bound and 1 once it has been unbound.
            listener.onUnBindResponse(0);
            return;
        }
        // Any live connection to the unit is closed before its binding goes.
        close(deviceSn + ":" + deviceNo);
        bindings.remove(device);
        save();
        listener.onUnBindResponse(1);
    }

    /** Sets where the bound device's function type takes its data from (1: measured over Bluetooth). */
    public synchronized void setDeviceDataSource(String deviceSn, String deviceNo, DataTypeEnum type, int dataSource,
                                                 MiaoSetDataSourceListener listener) {
        BindDeviceBean device = binding(deviceSn, deviceNo);
        FunctionInfoBean function = device == null ? null : function(device, type);
        if (function == null) {
            listener.onSetDataSourceResult(0);
            return;
        }
        // The function object belongs to the binding in the list, so save() persists the change
        // with the whole list.
        function.setData_source(dataSource);
        save();
        listener.onSetDataSourceResult(1);
    }

    /**
     * Connects the bound device (deviceNo is its MAC) through its model's adapter and passes its readings to
     * listener until disConnectAll or unbind. personBean: the user's figures for scales and watches (null
     * keeps none); connectTimeout: ms to wait for the link, 0 for no limit; activity and view go to the
     * adapter.
     */
    public synchronized void fetchBLEConnect(String deviceId, String deviceSn, String deviceNo, PersonBean personBean,
                                             int connectTimeout, Activity activity, View view,
                                             MiaoConnectBleListener listener) {
        if (binding(deviceSn, deviceNo) == null) {
            // No binding can mean either no bindings loaded yet or a unit not bound; the error
            // code tells the two apart.
            listener.onError(bindings == null ? ERROR_NOT_INITIALISED : ERROR_NOT_BOUND, "device not bound " + deviceNo);
            return;
        }
        DeviceBean product = product(deviceId, deviceSn);
        DeviceInfo adapter = newAdapter(product.getModel());
        if (adapter == null) {
            listener.onError(ERROR_NO_ADAPTER, "no adapter for " + product.getModel());
            return;
        }
        if (personBean != null) {
            adapter.setPersonBean(personBean);
        }
        // An earlier connection to the same unit is closed before the new one takes its key, so
        // one unit never has two live connections here.
        close(deviceSn + ":" + deviceNo);
        DeviceConnection connection = new DeviceConnection(adapter, listener, gson);
        connections.put(deviceSn + ":" + deviceNo, connection);
        // The adapter's device name is set to the model name and its MAC to deviceNo before
        // connecting; the base DeviceInfo scans by that name and connects by that MAC.
        adapter.setDevice(product.getModel(), deviceNo);
        adapter.connectDevice(connection, null, activity, view);
        if (connectTimeout > 0) {
            // The timeout is started after the connect call and counts from then.
            connection.timeoutAfter(connectTimeout);
        }
    }

    public synchronized void disConnectAll() {
        // Closing each connection sets its closed flag, so nothing more reaches its listener.
        for (DeviceConnection connection : connections.values()) {
            connection.close();
        }
        connections.clear();
    }

    /** The adapter of each device model in the catalogue. */
    private DeviceInfo newAdapter(String model) {
        // Each adapter gets its own MMBluetooth instance.
        MMBluetooth bluetooth = new MMBluetooth(context);
        switch (model) {
            case "LD":
                return new XiEnBPInfo(context, bluetooth);
            case "BJYC":
                return new GlucoseMeterDevice(context, bluetooth);
            case "B30":
                return new VeePooSdkInfo(context, bluetooth);
            case "mCloud-P4":
                return new MCloudPressureSdkInfo(context, bluetooth);
            case "mCloud-W":
                return new MCloudBodyFatSdkInfo(context, bluetooth);
            case "mCloud-T":
                return new MCloudThermometerSdkInfo(context, bluetooth);
            case "mCloud-Ear":
                return new MCloudEarSdkInfo(context, bluetooth);
            case "QN-Scale":
                return new YOLSdkInfonew(context, bluetooth);
            case "M1":
                return new MOSdkInfo(context, bluetooth);
            case "MN58":
                return new LeYuThermometerInfo(context, bluetooth);
            case "LEYU":
                return new LeYuThermometerInfo2(context, bluetooth);
            case "SWAN":
                return new WoLaiInfo(context, bluetooth);
            default:
                // An unknown model gives null, which callers report as ERROR_NO_ADAPTER.
                return null;
        }
    }

    private void close(String key) {
        DeviceConnection connection = connections.remove(key);
        if (connection != null) {
            connection.close();
        }
    }

    private DeviceBean product(String deviceId, String deviceSn) {
        if (catalogue != null) {
            for (DeviceBean device : catalogue) {
                // A product matches on either its id or its product code; bindDevice and
                // checkDevice pass a null id, which no id equals, so they match by code alone.
                if (device.getDevcieId().equals(deviceId) || device.getDevice_sn().equals(deviceSn)) {
                    return device;
                }
            }
        }
        return null;
    }

    private BindDeviceBean binding(String deviceSn, String deviceNo) {
        if (bindings != null) {
            for (BindDeviceBean device : bindings) {
                // Both the product code and the unit number must match.
                if (device.getDevice_sn().equals(deviceSn) && device.getDevice_no().equals(deviceNo)) {
                    return device;
                }
            }
        }
        return null;
    }

    private int boundUnits(String deviceSn) {
        int units = 0;
        for (BindDeviceBean device : bindings) {
            units += device.getDevice_sn().equals(deviceSn) ? 1 : 0;
        }
        return units;
    }

    private static FunctionInfoBean function(BindDeviceBean device, DataTypeEnum type) {
        for (FunctionInfoBean function : device.getFunction_info()) {
            // Function types count from 1 in the enum's declaration order: the first DataTypeEnum
            // constant matches functionType 1.
            if (function.getFunctionType() == type.ordinal() + 1) {
                return function;
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int pageNo) {
        // Pages count from 1, and pageNo 0 or below gives the first page. With 45 entries, page 3
        // covers 40 to 45 (5 entries), and page 4 starts at 60, clipped to 45, so it is empty.
        int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        // The page is copied into a new list, so it does not change with the full list.
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    private SharedPreferences store() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private void save() {
        // apply() updates the stored preferences in memory at once and writes them to disk in the
        // background.
        store().edit().putString(BINDINGS + userId, gson.toJson(bindings)).apply();
    }
}
