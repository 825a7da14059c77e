/*
 * Exercises DeviceManager's public calls against ScaleSWAN scales and checks what its
 * DeviceManagerListener hears and what the BLE layer reports on BleEventBus. Before each test
 * ScaleSdk.freshStart resets the SDK's singletons, and a dynamic proxy listener records every call
 * as the method name followed by its arguments, so heardLast can find the latest call of any
 * method by name. Tests run init, then add, remove or update devices through the SDK, or post
 * ICBlePublishEvents straight onto the bus and watch the ICBleUploadEvents that come back. Time
 * passes only inside ScaleSdk.runUntil, which steps the main looper and the SDK's work thread.
 */
package cn.galvilio.icdevicemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.SystemClock;

import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.entity.device.ScaleSettings;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.model.other.DeviceManagerConfig;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleConnectStateData;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleRssiData;
import cn.galvilio.icdevicemanager.util.BodyCalculator;

import devicepeer.ScaleSWAN;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/** The scale SDK's public calls (DeviceManager) and what its listener hears, with the scale stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private static final String MAC = "C0:11:22:33:44:18";
    /** What the listener heard: each call as its method name and arguments. */
    private final List<Object[]> heard = new ArrayList<>();
    private DeviceManager sdk;

    @Before
    public void startTheSdk() throws Exception {
        // Runs before getInstance so that sdk is not an instance or a bus listener left over from
        // an earlier test.
        ScaleSdk.freshStart();
        sdk = DeviceManager.getInstance();
        sdk.setListener((DeviceManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {DeviceManagerListener.class}, (proxy, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    call.addAll(Arrays.asList(args));
                    // Index 0 holds the method name and the arguments follow, so for
                    // onReceiveWeightData the WeightData sits at index 2 and for onInitFinish the
                    // result at index 1.
                    heard.add(call.toArray());
                    return null;
                }));
    }

    private Object[] heardLast(String method) {
        // Searches from the end so the latest call wins; null means the method was never called,
        // which keeps the runUntil conditions waiting.
        for (int i = heard.size() - 1; i >= 0; i--) {
            if (heard.get(i)[0].equals(method)) {
                return heard.get(i);
            }
        }
        return null;
    }

    private void init() {
        DeviceManagerConfig config = new DeviceManagerConfig();
        config.context = RuntimeEnvironment.getApplication();
        sdk.init(config);
        ScaleSdk.runUntil(() -> heardLast("onInitFinish") != null);
        // onInitFinish's first argument must be true, so every test that calls init starts from a
        // successful init.
        assertEquals(true, heardLast("onInitFinish")[1]);
    }

    /**
     * Only sex, age and height are set; every other ScaleSettings field keeps its default.
     */
    private static ScaleSettings user(ICConstant.ICSexType sex, int age, int height) {
        ScaleSettings user = new ScaleSettings();
        user.sex = sex;
        user.age = age;
        user.height = height;
        return user;
    }

    private static Device device(String mac) {
        Device device = new Device();
        device.setMacAddr(mac);
        return device;
    }

    @Test
    public void initEndsThroughTheListenerAndTheUsersProfileReachesTheScale() {
        ScaleSWAN scale = new ScaleSWAN(MAC, false);
        scale.switchOn();
        init();
        sdk.updateUserInfo(user(ICConstant.ICSexType.ICSexTypeFemal, 28, 160));
        sdk.addDevice(device(MAC), (device, code) -> { });
        ScaleSdk.runUntil(() -> scale.user() != null);
        // The scale holds the profile as sex, age and height, with female given as 1 here and male
        // as 0 below.
        assertArrayEquals(new int[] {1, 28, 160}, scale.user());

        sdk.updateUserInfo(user(ICConstant.ICSexType.ICSexTypeMale, 41, 182));
        // Waits on the age alone, 28 becoming 41: the new profile reaches a scale that is already
        // added, with no second addDevice.
        ScaleSdk.runUntil(() -> scale.user()[1] == 41);
        assertArrayEquals(new int[] {0, 41, 182}, scale.user());
    }

    @Test
    public void aScaleIsAddedOnceAndRemovedOnce() {
        init();
        List<Object> codes = new ArrayList<>();
        sdk.addDevice(device(MAC), (device, code) -> codes.add(code));
        // The same address without colons is answered FailedAndExist, so addresses match with
        // their colons ignored; likewise the second remove finds nothing and fails.
        sdk.addDevice(device(MAC.replace(":", "")), (device, code) -> codes.add(code));
        sdk.removeDevice(device(MAC), (device, code) -> codes.add(code));
        sdk.removeDevice(device(MAC), (device, code) -> codes.add(code));
        ScaleSdk.runUntil(() -> codes.size() == 4);
        assertEquals(Arrays.asList(ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess,
                ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist,
                ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess,
                ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndNotExist), codes);
    }

    @Test
    public void aBroadcastScalesReadingReachesTheListener() {
        ScaleSWAN scale = new ScaleSWAN(MAC, true);
        // The broadcast scale is given 62.5 kg and 480 as its second figure before it switches on,
        // and the 480 reappears in the body-fat check below.
        scale.weigh(62.5, 480);
        scale.switchOn();
        init();
        sdk.updateUserInfo(user(ICConstant.ICSexType.ICSexTypeFemal, 35, 165));
        sdk.addDevice(device(MAC), (device, code) -> { });
        // Earlier weight calls do not end the wait unless they are stabilized and carry an adc
        // above zero.
        ScaleSdk.runUntil(() -> heardLast("onReceiveWeightData") != null && ((WeightData) heardLast("onReceiveWeightData")[2]).isStabilized
                && ((WeightData) heardLast("onReceiveWeightData")[2]).adc > 0);

        assertEquals(ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected, heardLast("onDeviceConnectionChanged")[2]);
        WeightData reading = (WeightData) heardLast("onReceiveWeightData")[2];
        assertEquals(62.5, reading.weightKg, 1e-9);
        assertEquals(BodyCalculator.calcBodyFat(480, 0, 1, 165, 62.5, 35, 0, 0), reading.bodyFatPercent, 1e-9);
        assertEquals(BodyCalculator.calculateBmi(62.5, 165, 0, 0), reading.bmi, 1e-9);
        // 62.5 / 1.65² = 62.5 / 2.7225 ≈ 22.96, which the SDK gives as exactly 23.0, so its BMI is
        // rounded.
        assertEquals(23.0, reading.bmi, 1e-9);
    }

    @Test
    public void aWeightThatMovesAfterSettlingIsGivenAsStableWithItsBmi() {
        ScaleSWAN scale = new ScaleSWAN(MAC, false);
        // no impedance measured (socks on): the steady weight is held 4 s for more
        scale.weigh(62.5, 0);
        scale.switchOn();
        init();
        sdk.addDevice(device(MAC), (device, code) -> { });
        Predicate<Object[]> weighed = call -> call[0].equals("onReceiveWeightData");
        // Two weight calls first, so the later update and the move come while the scale is already
        // sending readings.
        ScaleSdk.runUntil(() -> heard.stream().filter(weighed).count() >= 2);

        // meanwhile the user's figures come, and the weight moves (the new unit makes the scale send it)
        scale.weigh(64.0, 0);
        ScaleSettings figures = user(ICConstant.ICSexType.ICSexTypeFemal, 35, 165);
        // Pounds are asked for, and the changed unit is what makes the scale send the moved
        // weight.
        figures.weightUnit = ICConstant.ICWeightUnit.ICWeightUnitLb;
        sdk.updateUserInfo(figures);
        Predicate<Object[]> stable = call -> weighed.test(call) && ((WeightData) call[2]).isStabilized;
        ScaleSdk.runUntil(() -> heard.stream().anyMatch(stable));

        WeightData reading = (WeightData) heard.stream().filter(stable).findFirst().get()[2];
        // The first stable reading is the 62.5 held from before the move to 64.0, and its BMI uses
        // the height of 165 that came afterwards.
        assertEquals(62.5, reading.weightKg, 1e-9);
        assertEquals(BodyCalculator.calculateBmi(62.5, 165, 0, 0), reading.bmi, 1e-9);
    }

    /** What the BLE layer reports, from now on. */
    private List<ICBleUploadEvent> bleReports() {
        List<ICBleUploadEvent> reports = new ArrayList<>();
        // Registers before the step under test, so events posted earlier are missed; the list
        // fills as later events arrive.
        BleEventBus.register(ICBleUploadEvent.class, e -> reports.add((ICBleUploadEvent) e));
        return reports;
    }

    private static void ask(ICBlePublishEvent.ICBlePublishEventType type, String deviceId, ICBlePScanModel model) {
        // Goes round DeviceManager: the event reaches whatever listens on the bus for publish
        // events, here the SDK's BLE layer.
        BleEventBus.post(ICBlePublishEvent.create(type, deviceId, model));
    }

    @Test
    public void aFilteredScanAskedDuringAnUnfilteredOneKeepsScanningForEveryDevice() {
        new ScaleSWAN(MAC, true).switchOn();
        init();
        ask(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, null, null);
        // A scan filtered on service FFB0 is asked for while the unfiltered one runs; the first
        // active scan must keep an empty filter list, so the second request does not narrow it.
        ask(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, null,
                new ICBlePScanModel(Collections.singletonList("0000FFB0-0000-1000-8000-00805F9B34FB"), null));
        assertEquals(Collections.emptyList(), shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .getActiveScans().get(0).scanFilters());
    }

    @Test
    public void characteristicsOfAScaleNotConnectedAreAnsweredWithNoConnection() {
        new ScaleSWAN(MAC, true).switchOn();
        init();
        List<ICBleUploadEvent> reports = bleReports();
        sdk.addDevice(device(MAC), (device, code) -> { }); // its worker hears the answer and lets the link go
        ScaleSdk.runUntil(() -> !reports.isEmpty());
        // The first report after adding is used only for the device id under which the BLE layer
        // knows the scale.
        ask(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverCharacteristic, reports.get(0).deviceId,
                new ICBlePScanModel(null, Collections.singletonMap("0000FFB0-0000-1000-8000-00805F9B34FB", null)));
        ICBleUploadEvent answer = reports.stream().filter(e -> e.type
                == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic).findFirst().get();
        // An error on the answer means the request was answered with no connection instead of
        // being left unanswered.
        assertNotNull(answer.error);
    }

    @Test
    public void theSignalStrengthOfAConnectedScaleIsReportedAsSuch() {
        new ScaleSWAN(MAC, false).switchOn();
        init();
        List<ICBleUploadEvent> reports = bleReports();
        sdk.addDevice(device(MAC), (device, code) -> { });
        // Waits for the connection change first, so the RSSI request goes to a live link; the wait
        // ends only when a ReadRSSI event with BleRssiData arrives.
        ScaleSdk.runUntil(() -> heardLast("onDeviceConnectionChanged") != null);
        ask(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeReadRSSI, reports.get(0).deviceId, null);
        ScaleSdk.runUntil(() -> reports.stream().anyMatch(e -> e.data instanceof BleRssiData
                && e.type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI));
    }

    @Test
    public void aConnectedScaleIsAskedToSendItsReadings() {
        ScaleSWAN scale = new ScaleSWAN(MAC, false);
        scale.switchOn();
        init();
        sdk.addDevice(device(MAC), (device, code) -> { });
        ScaleSdk.runUntil(() -> scale.user() != null);
        // Reaches the GATT the SDK opened through the device's shadow and reads the client
        // configuration descriptor (2902) of characteristic FFB2 in service FFB0.
        BluetoothGattDescriptor notifications = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts()
                .get(0).getService(UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"))
                .getCharacteristic(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"))
                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, notifications.getValue());
    }

    @Test
    public void aSearchForAScaleRemovedBeforeItIsFoundStopsScanning() {
        // No scale is switched on, so the search that addDevice starts finds nothing before
        // removeDevice is called.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        init();
        List<Object> codes = new ArrayList<>();
        sdk.addDevice(device(MAC), (device, code) -> { });
        sdk.removeDevice(device(MAC), (device, code) -> codes.add(code));
        ScaleSdk.runUntil(() -> !codes.isEmpty());
        // Once the removal is answered, no LE scan may still be active.
        assertEquals(Collections.emptyList(), shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans());
    }

    @Test
    public void characteristicsFoundAreNotLaterAnsweredWithATimeout() {
        new ScaleSWAN(MAC, false).switchOn();
        init();
        List<ICBleUploadEvent> reports = bleReports();
        ask(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, null, null);
        ScaleSdk.runUntil(() -> !reports.isEmpty());
        String scale = reports.get(0).deviceId; // only scanned for: no worker asks anything of it
        ask(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeConnect, scale, null);
        ScaleSdk.runUntil(() -> reports.stream().anyMatch(e -> e.data instanceof BleConnectStateData));
        ask(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverService, scale, null);
        ScaleSdk.runUntil(() -> reports.stream().anyMatch(e -> e.type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService));
        ask(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverCharacteristic, scale,
                new ICBlePScanModel(null, Collections.singletonMap("0000FFB0-0000-1000-8000-00805F9B34FB", null)));
        // Four seconds of the phone's clock are let pass after the discovery request, so an answer
        // held back for a timeout would have come by now; none may carry an error.
        long later = SystemClock.uptimeMillis() + 4000;
        ScaleSdk.runUntil(() -> SystemClock.uptimeMillis() >= later);
        assertTrue(reports.stream().noneMatch(e -> e.type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic
                && e.error != null));
    }
}
