/*
 * Drives one BLE connection through a process-wide instance. Connect requests are posted as
 * delayed messages to DeviceHandler, and GattCallback reports link and service events back, which
 * this class turns into status changes, listener calls and optional auto-reconnect. A disconnect
 * flagged by ConnectState.skipReconnect goes to onUserDisconnected. Other drops schedule a
 * reconnect when the stored preference allows, and may play the notification tone. Requests run
 * through a new CommandExecutor, while raw commands go straight to the inherited
 * sendCommandWithCallback. bluetoothGatt, address, reconnectCount and userDisconnected are read
 * and written directly by DeviceHandler and GattCallback.
 */
package ble.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.listener.BleStateListener;
import com.android.mltcode.blecorelib.listener.CommandCallback;
import com.android.mltcode.blecorelib.listener.ListenerRegistry;
import com.android.mltcode.blecorelib.manager.BleEventListener;
import com.android.mltcode.blecorelib.manager.DeviceManager;
import com.android.mltcode.blecorelib.manager.IBleDevice;

import ble.command.CommandExecutor;
import ble.command.CommandRunner;
import ble.command.Request;
import ble.sdk.core.impl.storage.Prefs;
import ble.sdk.core.impl.util.Logger;

import java.lang.reflect.Method;

public class DeviceController extends DeviceBase implements CommandRunner, ListenerRegistry<BleEventListener> {

    /**
     * DeviceHandler switches on the literal values 0–4, so these codes must keep their numbers to
     * stay matched.
     */
    private final int                           MSG_DISCOVER_SERVICES   = 0;
    private final int                           MSG_DISCOVER_TIMEOUT    = 1;
    private final int                           MSG_RECONNECT           = 2;
    private final int                           MSG_CONNECT             = 3;
    private final int                           MSG_CONNECT_TIMEOUT = 4;
    /**
     * Created on the first getInstance call; later calls ignore their Context argument and return
     * the same instance.
     */
    private static DeviceController deviceBase;
    final BluetoothGattCallback gattCallback;
    Handler handler;
    BleStateListener connectListener;
    Context context;
    boolean userDisconnected = false;
    /**
     * Counts reconnect attempts since the last connect() or successful service discovery;
     * DeviceHandler compares it with the "key_auto_connect_cout" preference.
     */
    int reconnectCount;
    String address;
    String deviceKey;
    private BluetoothDevice bluetoothDevice;


    private DeviceController(Context context) {
        handler = new DeviceHandler(this, Looper.getMainLooper());
        gattCallback = new GattCallback(this);
        setContext(context);
    }

    public static DeviceController getInstance(Context context) {
        if (deviceBase == null) {
            deviceBase = new DeviceController(context);
        }
        return deviceBase;
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte cc : data) {
            // Each byte becomes two uppercase hex digits plus a comma, e.g. {0x0A, 0xFF} gives
            // "0A,FF,", and the trailing comma is kept.
            sb.append(String.format("%02X,", cc & 0xff));
        }

        return sb.toString();
    }

    void setStatus(IBleDevice.DeviceStatus newStatus) {
        // Repeating the current status is dropped, so the listener only hears transitions.
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        Log.e("testtest123","status:"+status+";"+connectListener );
        if(null != connectListener)
            connectListener.onConectListener(status);
    }

    /**
     * 设备断开后播放提示音
     * 
     * @param context
     */
    private void playNotification(Context context) {
        Logger.info(tag, "playNotification");
        if (context != null) {
            Ringtone ringtone = getNotificationRingtone(context);
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    private Ringtone getNotificationRingtone(Context context) {
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return RingtoneManager.getRingtone(context, ringtoneUri);
    }

    final void onDisconnected() {
        Logger.info(tag, "DeviceControl disconnected");
        // A queued discovery message would otherwise still set DISCOVERSERVICESING after the
        // handle is gone.
        handler.removeMessages(MSG_DISCOVER_SERVICES);
        DeviceManager.getInstance().bleData = null;
        closeGatt();

        setStatus(IBleDevice.DeviceStatus.DISCONNECT);
        // skipReconnect marks a disconnect the app asked for; it is consumed and reset here so the
        // next drop counts as unexpected.
        if (ConnectState.skipReconnect) {
            listener.onUserDisconnected();
            ConnectState.skipReconnect = false;
        } else {

            // The reconnect is scheduled on every unexpected drop, subject only to the stored
            // preference; autoConnectDisabled gates just the listener call and the tone.
            autoReconnect();

            if (!ConnectState.autoConnectDisabled) {
                listener.onAutoDisconnected();
                
                playNotification(context);
            }
        }

    }

    private void disconnectDevice() {
        Logger.info(tag, "Disconnecting device");

        if (bluetoothGatt != null) {
            DeviceManager.getInstance().bleData = null;
            setStatus(IBleDevice.DeviceStatus.DISCONNECT);
            closeGatt();
        }
    }

    private void autoReconnect() {
        boolean autoReconnect = Prefs.getInstance().getBoolean("key_auto_connect", false);
        // Needs the stored "key_auto_connect" flag and a remembered address; disconnect() empties
        // address, which stops this. The retry fires 5 s later and replaces one already queued.
        if(autoReconnect && !TextUtils.isEmpty(address)){
            handler.removeMessages(MSG_RECONNECT);
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, 5 * 1000);
        }
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    @SuppressLint("NewApi")
    public void connect(BluetoothDevice bluetoothDevice, BluetoothGattCallback gattCallback)
    {
        // A fresh connect resets the retry budget and the user-disconnect flag. The gattCallback
        // argument is not used; DeviceHandler connects with this instance's own callback.
        userDisconnected = false;
        reconnectCount = 0;

        connectDevice( bluetoothDevice);
    }

    public void setBluetoothGatt(BluetoothGatt gatt) {
        this.bluetoothGatt = gatt;
    }

    public void sendCommand(Command command) {
        sendCommandTo(null, command);
    }

    public void setConnectListener(BleStateListener connectListener) {
        this.connectListener = connectListener;
    }
    
    @Override
    public void run(Request request) {
        CommandExecutor executor = new CommandExecutor();
        executor.setController(this);
        executor.execute(request);
    }

    public void setEnabled(boolean enabled) {

    }

    public void connectDevice(BluetoothDevice obj) {
        // Any open GATT is closed, then MSG_CONNECT is posted after 1 s, replacing a pending one,
        // so only the latest target is connected.
        closeGatt();
        Message msg = new Message();
        msg.what = MSG_CONNECT;
        msg.obj = obj;
        handler.removeMessages(MSG_CONNECT);
        handler.sendMessageDelayed(msg, 1 * 1000);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void sendCommandTo(CommandCallback callback, Command command) {
        super.sendCommandWithCallback(callback, command);
    }

    public void registerCallback(BleEventListener eventListener) {
        registerListener(eventListener);
    }

    public void connectAddress(String address) {
        closeGatt();
        Message msg = new Message();
        msg.what = MSG_CONNECT;
        // The message carries an address string here instead of a BluetoothDevice; DeviceHandler
        // resolves it through the system adapter.
        msg.obj = address;
        handler.removeMessages(MSG_CONNECT);
        handler.sendMessageDelayed(msg, 1 * 1000);
    }

    /**
     * 刷新gatt
     */
    protected boolean refreshGatt(BluetoothGatt gatt) {
        boolean isSuccess = false;
        if (gatt != null) {

            try {
                // Calls BluetoothGatt's hidden refresh method by reflection; any exception,
                // including the method being absent, leaves the result false.
                Method localMethod = gatt.getClass().getMethod("refresh", new Class[0]);
                if (localMethod != null) {
                    isSuccess = (Boolean) localMethod.invoke(gatt, new Object[0]);
                }

            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return isSuccess;
    }

    @Override
    public void disconnect() {
        // userDisconnected blocks queued retries in DeviceHandler, and the empty address keeps
        // autoReconnect from scheduling new ones.
        userDisconnected = true;
        address = "";

        disconnectDevice();
    }

    /**
     * Close local BluetoothGatt.
     */
    public void closeGatt() {
        try {
            if (bluetoothGatt != null) {
                Logger.debug("callback", "closeBluetoothGatt2");
                // Refresh runs before disconnect and close, and the field is nulled so repeat
                // calls do nothing; exceptions are only printed.
                refreshGatt(bluetoothGatt);

                bluetoothGatt.disconnect();

                bluetoothGatt.close();
                bluetoothGatt = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void handleDiscoverTimeout() {
        // Reached when discovery has not completed 20 s after it started; disconnect rather than
        // close lets the later STATE_DISCONNECTED callback run onDisconnected.
        listener.onDiscoverServicesTimeout();
        setStatus(IBleDevice.DeviceStatus.DISCONNECT);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public BluetoothGattCallback getGattCallback() {
        return gattCallback;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

}
