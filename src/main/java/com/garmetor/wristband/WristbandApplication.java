/*
 * Application entry that sets up the wristband SDK's process-wide singletons. onCreate calls init
 * only in the main process, and init, once, runs an optional reflective GlobalGatt setup,
 * initialises BluetoothLeApp, wraps its scanner and creates one WristbandManager that serves as
 * both device manager and data service. Static getters hand these out and throw
 * UnsupportedOperationException until init has run.
 */
package com.garmetor.wristband;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import cn.imengya.bluetoothle.BluetoothLeApp;

import com.garmetor.wristband.callback.BleConnector;
import com.garmetor.wristband.listener.DeviceCommandManager;
import com.garmetor.wristband.scanner.WristbandScanner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class WristbandApplication extends Application {

    /**
     * Set by init; whether it is non-null is what every getter tests.
     */
    private static Application   application;
    /**
     * dataService and deviceManager hold the same WristbandManager instance.
     */
    private static DeviceCommandManager dataService;
    private static BleConnector deviceManager;
    private static WristbandScanner scanner;
    private static boolean debugEnabled;
    private static boolean ready;

    public static Context getAppContext() {
        if (application != null) {
            return application;
        } else {
            throw new UnsupportedOperationException("Please init WristbandApplication at first");
        }
    }

    /**
     * Looks up the name of the process whose pid matches in the running-process list; null if the
     * list is null or no entry matches.
     */
    @Nullable
    private String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static void init(Application base) {
        // Only the first call takes effect; later calls, even with another Application, change
        // nothing.
        if (application == null) {
            application = base;
            initGlobalGatt(application);
            BluetoothLeApp.init(application);
            // getDeviceScanner is called only after BluetoothLeApp.init above.
            scanner = new ScannerAdapter(BluetoothLeApp.getDeviceScanner());
            WristbandManager manager = new WristbandManager(application);
            deviceManager = manager;
            dataService = manager;
        }
    }

    /**
     * Initialises the optional GlobalGatt class through reflection, if it is present.
     */
    private static void initGlobalGatt(Context context) {
        try {
            Class<?> globalGattClass = Class.forName("com.realsil.android.blehub.dfu.GlobalGatt");
            Method method = globalGattClass.getMethod("initial", Context.class);
            // The static method is invoked with a null receiver. Each failure is only printed, so
            // init goes on when the class or method is absent.
            method.invoke(null, context);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static void setDebug(boolean debug) {
        WristbandApplication.debugEnabled = debug;
        // The flag is kept locally for isDebug and also passed to the BLE library.
        BluetoothLeApp.setDebugEnable(debug);
    }

    public static BleConnector getDeviceManager() {
        if (application != null) {
            return deviceManager;
        } else {
            throw new UnsupportedOperationException("Please init WristbandApplication at first");
        }
    }

    public static DeviceCommandManager getDataService() {
        if (application != null) {
            return dataService;
        } else {
            throw new UnsupportedOperationException("Please init WristbandApplication at first");
        }
    }

    public static WristbandScanner getScanner() {
        if (application != null) {
            return scanner;
        } else {
            throw new UnsupportedOperationException("Please init WristbandApplication at first");
        }
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean isReady() {
        return ready;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String processName = getProcessName(this, android.os.Process.myPid());
        if (processName != null) {
            // Only a process named exactly as the package runs init; a process with a suffixed
            // name, or one not found in the list, skips it.
            boolean defaultProcess = processName.equals(getPackageName());
            if (defaultProcess) {
                init(this);
            }
        }
    }
}
