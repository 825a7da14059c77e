/*
 * An Android Service. Its onCreate saves the application context and hands it to BluetoothContext,
 * and every onBind returns the BluetoothServiceImpl singleton as the binder.
 */
package com.torvolio.bluetooth;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torvolio.bluetooth.utils.BluetoothLog;

/** <pre>
 *     desc   : 服务类
 * </pre>
 */
public class BluetoothService extends Service {

    /**
     * Static, so it keeps the application context for as long as the process lives.
     */
    private static Context context;

    @Override
    public IBinder onBind(Intent intent) {
        BluetoothLog.v(String.format("BluetoothService onBind"));
        return BluetoothServiceImpl.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BluetoothLog.v(String.format("BluetoothService onCreate"));
        context = getApplicationContext();

        BluetoothContext.set(context);
    }
}
