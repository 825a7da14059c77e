package cn.galvilio.icdevicemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.ble.BleHandler;
import cn.galvilio.icdevicemanager.manager.worker.ICWorkerManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The scale SDK for a test: as a new start of the app has it, on a phone with BLE, and time passing for it. */
public final class ScaleSdk {
    private ScaleSdk() {
    }

    /**
     * The SDK's parts (singletons) forgotten, as in a new process; the phone has BLE and the user has let the app
     * use the location.
     */
    public static void freshStart() throws Exception {
        for (Class<?> part : new Class<?>[] {DeviceManager.class, BleHandler.class, ICWorkerManager.class}) {
            Field instance = part.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field listeners = BleEventBus.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Lets the phone's clock run in steps of 10 ms, each step followed by what the SDK's work thread has to do then,
     * until the condition holds (at most 30 s of the phone's time); the work thread runs only at those points.
     */
    public static void runUntil(BooleanSupplier condition) {
        ShadowLooper work = null;
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("ICDeviceManager".equals(looper.getThread().getName())) {
                work = shadowOf(looper);
                work.pause();
            }
        }
        try {
            for (int step = 0; step < 3000; step++) {
                if (condition.getAsBoolean()) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (work != null) {
                    work.idle();
                }
            }
            throw new AssertionError("the scale SDK did not get there in time");
        } finally {
            if (work != null) {
                work.unPause();
            }
        }
    }
}
