package cn.jalvovio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.DeviceBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import devicepeer.BloodPressureMeterLD;
import devicepeer.GlucoseMeterBJYC;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device jobs at the facade, the way the web container's JS-bridge handlers call it; the devices are the
 * stand-ins of stubs/devices.
 */
@RunWith(RobolectricTestRunner.class)
public class MiaoHealthManagerTest {
    private static final String BP_MAC = "C0:11:22:33:44:01";
    private static final String GLUCOSE_MAC = "C0:11:22:33:44:02";
    private final MiaoHealthManager manager = MiaoApplication.getMiaoHealthManager();
    private final Answers answers = new Answers();
    private Application app;

    @Before
    public void initialise() {
        app = RuntimeEnvironment.getApplication();
        manager.setUserId("");
        MiaoApplication.init(app, answers);
    }

    @After
    public void disconnect() {
        manager.disConnectAll();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String scanAndBind(String deviceId, String deviceSn) {
        manager.scanBLEDevice(deviceId, deviceSn, 10000L, answers);
        idle(1);
        String mac = answers.scanned.get(0).get("mac");
        manager.bindDevice(deviceSn, mac, answers);
        return mac;
    }

    @Test
    public void initLoadsTheCatalogueAndTheBindingsKeptForEachUser() {
        assertEquals(Arrays.asList("init"), answers.log);
        manager.setUserId("user-1");
        manager.bindDevice("BJYC-BG", "SN-0001", answers);

        MiaoApplication.init(app, answers);
        manager.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_GLUCOSE, 1, answers);
        assertEquals(Arrays.asList("init", "bound SN-0001", "init"), answers.log);
        assertEquals("SN-0001", answers.userDevices.getData().get(0).getDevice_no());

        manager.setUserId("user-2");
        manager.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_GLUCOSE, 1, answers);
        assertTrue(answers.userDevices.getData().isEmpty());
    }

    @Test
    public void catalogueAndMyDevicesListTheDevicesOfOneFunction() {
        manager.fetchDeviceList(1, 1, answers);
        DeviceBean meter = answers.devices.getData().get(0);
        assertEquals(1, answers.devices.getData().size());
        assertEquals("LD-BP", meter.getDevice_sn());
        assertEquals(0, meter.getIsbind());

        manager.bindDevice("LD-BP", BP_MAC, answers);
        manager.fetchDeviceList(1, 1, answers);
        assertEquals(1, answers.devices.getData().get(0).getIsbind());
        manager.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_PRESSURE, 1, answers);
        BindDeviceBean mine = answers.userDevices.getData().get(0);
        assertEquals(Arrays.asList("1", "LD-BP", BP_MAC, 1, 1),
                Arrays.asList(mine.getDevcieId(), mine.getDevice_sn(), mine.getDevice_no(), mine.getLink_type(),
                        mine.getFunction_info().get(0).getData_source()));

        manager.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_PRESSURE, 2, answers);
        assertTrue(answers.userDevices.getData().isEmpty());
        manager.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_GLUCOSE, 1, answers);
        assertTrue(answers.userDevices.getData().isEmpty());
    }

    @Test
    public void bindByScanFindsTheMeterByItsName() {
        BloodPressureMeterLD meter = new BloodPressureMeterLD(BP_MAC);
        meter.switchOn();

        String mac = scanAndBind("1", "LD-BP");

        assertEquals(BP_MAC, mac);
        assertEquals("LD", answers.scanned.get(0).get("name"));
        assertEquals("bound " + BP_MAC, answers.log.get(1));
    }

    @Test
    public void scanWithNoDeviceAroundAnswersEmptyAtTheEnd() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        manager.scanBLEDevice("1", "LD-BP", 10000L, answers);
        idle(5);
        assertEquals(null, answers.scanned);
        idle(6);
        assertTrue(answers.scanned.isEmpty());
    }

    @Test
    public void bindByQrCodeChecksFirst() {
        manager.checkDevice("BJYC-BG", "SN-0001", answers);
        manager.bindDevice("BJYC-BG", "SN-0001", answers);
        manager.checkDevice("BJYC-BG", "SN-0001", answers);
        manager.checkDevice("NO-SUCH", "SN-0001", answers);

        assertEquals(Arrays.asList("init", "check 1", "bound SN-0001", "check 3",
                "error " + MiaoHealthManager.ERROR_UNKNOWN_DEVICE), answers.log);
    }

    @Test
    public void dataSourceAndUnbindChangeMyDevices() {
        manager.bindDevice("BJYC-BG", GLUCOSE_MAC, answers);
        manager.setDeviceDataSource("BJYC-BG", GLUCOSE_MAC, DataTypeEnum.DATA_BLOOD_GLUCOSE, 2, answers);
        manager.setDeviceDataSource("BJYC-BG", GLUCOSE_MAC, DataTypeEnum.DATA_HEART, 1, answers);
        manager.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_GLUCOSE, 1, answers);
        assertEquals(2, answers.userDevices.getData().get(0).getFunction_info().get(0).getData_source());

        manager.unbindDevice("BJYC-BG", GLUCOSE_MAC, answers);
        manager.unbindDevice("BJYC-BG", GLUCOSE_MAC, answers);
        manager.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_GLUCOSE, 1, answers);

        assertEquals(Arrays.asList("init", "bound " + GLUCOSE_MAC, "source 1", "source 0", "unbind 1", "unbind 0"),
                answers.log);
        assertTrue(answers.userDevices.getData().isEmpty());
    }

    @Test
    public void bloodPressureReadingReachesTheListener() {
        BloodPressureMeterLD meter = new BloodPressureMeterLD(BP_MAC);
        meter.measure(132, 86, 70);
        meter.switchOn();
        manager.bindDevice("LD-BP", BP_MAC, answers);

        manager.fetchBLEConnect("1", "LD-BP", BP_MAC, null, 0, null, null, answers);
        idle(1);

        assertEquals(Arrays.asList("init", "bound " + BP_MAC, "status 2", "DATA_BLOOD_PRESSURE"), answers.log);
        JsonObject page = new Gson().toJsonTree(answers.readings.get(0)).getAsJsonObject();
        assertEquals(Arrays.asList(132, 86, 70), Arrays.asList(page.get("gaoya").getAsInt(),
                page.get("diya").getAsInt(), page.get("xinlv").getAsInt()));
    }

    @Test
    public void glucoseReadingReachesTheListener() {
        GlucoseMeterBJYC meter = new GlucoseMeterBJYC(GLUCOSE_MAC);
        meter.measure(5.6);
        meter.switchOn();
        String mac = scanAndBind("2", "BJYC-BG");

        manager.fetchBLEConnect("2", "BJYC-BG", mac, null, 0, null, null, answers);
        idle(1);

        assertEquals(Arrays.asList("init", "bound " + GLUCOSE_MAC, "status 2", "DATA_BLOOD_GLUCOSE"), answers.log);
        JsonObject page = new Gson().toJsonTree(answers.readings.get(0)).getAsJsonObject();
        assertEquals(5.6, page.get("glucoseValue").getAsDouble(), 1e-6);
    }

    @Test
    public void disconnectAllClosesTheLinks() {
        BloodPressureMeterLD meter = new BloodPressureMeterLD(BP_MAC);
        meter.switchOn();
        manager.bindDevice("LD-BP", BP_MAC, answers);
        manager.fetchBLEConnect("1", "LD-BP", BP_MAC, null, 0, null, null, answers);
        idle(1);

        manager.disConnectAll();

        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BP_MAC)).getBluetoothGatts().get(0);
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals("status 2", answers.log.get(2));
    }
}
