/*
 * Wraps one BluetoothDevice and manages its GATT link. connect and reconnect do not open the link
 * directly: they start a scan for the device's address, while connectGatt builds a fresh
 * GattConfig with the GattStateDispatcher callback, this object as attempt listener and the
 * autoConnect setting. Reads, writes, notification setup and service checks go to that GattConfig
 * only while the connected flag is set and a GattConfig exists; otherwise the given callback gets
 * a "Not connected" error. A Handler timer tracks a connection that takes too long, and registered
 * GattListeners are told when a reconnect begins.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.alvalin.ble.scan.TimedBleScanner;
import com.alvalin.ble.util.ResultCallback;
import com.alvalin.ble.write.DeviceWriter;
import com.alvalin.ble.write.WriteRequest;
import com.alvalin.future.Future;
import com.alvalin.protocal.log.BleLog;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class GattDevice implements GattConnectionAttemptListener {
  /**
   * Copy-on-write set, so reconnect can iterate the listeners while other code adds or removes
   * them without a ConcurrentModificationException.
   */
  final Set<GattListener> listeners;
  private final GattCallback connectionCallback = new GattStateDispatcher(this);
  private TimedBleScanner scanner;
  private final Context context;
  /**
   * Built with no Looper argument during construction, so the constructing thread must have a
   * Looper, and the timeout task later runs on that thread.
   */
  private final Handler handler = new Handler();
  /**
   * Handed to each new GattConfig in connectGatt.
   */
  private boolean autoConnect = false;
  BluetoothDevice device;
  GattDeviceListener listener;
  
  boolean connected = false;
  GattConfig connection;
  private DeviceWriter requestQueue;
  int mtu = 23;

  /**
   * Gates reconnect; connect sets it back to true before scanning.
   */
  boolean shouldReconnect = true;

  public GattDevice(Context context, BluetoothDevice device,
      GattDeviceListener listener) {
    this.listeners = new CopyOnWriteArraySet<>();
    // Keeps the application context rather than the caller's, since it is held for this object's
    // lifetime and passed on to GattConfig and the scanner.
    this.context = context.getApplicationContext();
    this.device = device;
    this.listener = listener;
    requestQueue = new DeviceWriter(this);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Requires an exact class match, so subclass instances never compare equal; equals and
    // hashCode both rest on the device address, keeping them consistent in sets and maps.
    if (obj != null && GattDevice.class == obj.getClass()) {
      GattDevice other = (GattDevice) obj;
      return device.getAddress().equals(other.getAddress());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return device.getAddress().hashCode();
  }

  @Override
  public String toString() {
    if (device.getName() != null) {
      return device.getAddress() + " (" + device.getName() + ")";
    } else {
      return device.getAddress();
    }
  }

  final void connectGatt() {
    BleLog.log("GattDevice", "begin gattConnect");
    // Builds a new GattConfig on every call and replaces the previous one; connection stays null
    // until the first call, which the guarded I/O methods check for.
    connection = new GattConfig(context, device, connectionCallback);
    connection.setConnectionAttemptListener(this);
    connection.setAutoConnect(autoConnect);
    connection.connect();
  }

  /**
   * Creates the scanner once and reuses it, then scans for this device's address with a
   * ScanFinishedListener bound to this object.
   */
  private void refreshViaScan() {
    if (scanner == null) {
      scanner = new TimedBleScanner(context);
    }
    BleLog.log("GattDevice", "try to scanToRefreshBluetoothDevice, mGattDeviceScanner = "
        + scanner);
    scanner.startScan(device.getAddress(), 5 * 2 * 1000,
        new ScanFinishedListener(this));
  }

  final void startConnectionTimeTooLongTimer() {
    BleLog.log("GattDevice",
        "startConnectionTimeTooLongTimer,and time out = "
            + TIMEOUT_CONNECTION_TOLONG + ", mHandler  " + handler
            + ", mIsNeedStartDeviceConnectTimer = "
            + isNeedStartDeviceConnectTimer);
    // Cleared while the timer is pending and set back to true by stopConnectionTimeTooLongTimer.
    isNeedStartDeviceConnectTimer = false;
    // Removing first keeps at most one task pending, so a second start restarts the 300000 ms
    // (five-minute) delay instead of adding another timer.
    handler.removeCallbacks(connectionTimeTooLongTimerTask);
    handler.postDelayed(connectionTimeTooLongTimerTask,
        TIMEOUT_CONNECTION_TOLONG);
  }

  final void stopConnectionTimeTooLongTimer() {
    BleLog.log("GattDevice",
        "stopConnectionTimeTooLongTimer,and time out = "
            + TIMEOUT_CONNECTION_TOLONG + ", mHandler  " + handler
            + ", mIsNeedStartDeviceConnectTimer = "
            + isNeedStartDeviceConnectTimer);

    isNeedStartDeviceConnectTimer = true;
    handler.removeCallbacks(connectionTimeTooLongTimerTask);
  }

  private final static long TIMEOUT_CONNECTION_TOLONG = 300000;
  boolean isNeedStartDeviceConnectTimer = true;
  private Runnable connectionTimeTooLongTimerTask = new ConnectionTimeoutTask(
      this);

  /**
   * Does nothing while shouldReconnect is false; otherwise each listener gets onConnecting before
   * the scan starts.
   */
  public synchronized void reconnect() {
    BleLog.log("GattDevice", "begin reconnect:mShouldReConnect = "
        + shouldReconnect + ", Bluetooth state = "
        + BluetoothAdapter.getDefaultAdapter().isEnabled());
    if (shouldReconnect) {
      BleLog.log("GattDevice", "ui display onConnecting. because reconnect.");
      for (GattListener l : listeners) {
        l.onConnecting();
      }
      refreshViaScan();
    }
  }
  
  public String getAddress() {
    // Returns an empty string when no device is set instead of throwing.
    return device == null ? "" : device.getAddress();
  }

  public void connect() {
    BleLog.log("GattDevice", "begin connect:mShouldReConnect = true");
    // Re-enables reconnecting before the scan, so a later reconnect call is not skipped.
    shouldReconnect = true;
    refreshViaScan();
  }


  public interface GattDeviceListener {

    void onHardToConnect();

  }

  @Override
  public void onConnectionAttempt(GattConnectionAttempt attempt) {
    BleLog.log("GattDevice", "onConnectionPhaseChanged: " + attempt);
    // Only logs: the switch has just a default case, so no attempt value changes any state.
    switch (attempt) {
      default:
        break;
    }
  }

  public void removeListener(GattListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * Ends the link with a reason (0 closed, 4 cancelled); ignored when there is no connection yet.
   */
  public void disconnect(int reason) {
    if (connection != null) {
      connection.disconnect(reason);
    }
  }

  public void addListener(GattListener listener) {
    // Skips a listener that is already registered, so it is notified once per event.
    if (!this.listeners.contains(listener)) {
      this.listeners.add(listener);
    }
  }

  public boolean hasService(UUID uuid) {
    // Returns false without querying while disconnected or before connectGatt has run.
    if (connected && connection != null) {
      return connection.hasService(uuid);
    } else {
      return false;
    }
  }

  public void readCharacteristic(UUID uuidService, UUID uuidChar,
      ReadCallback cb, String filter) {
    // With a null callback and no connection, the call does nothing.
    if (connected && connection != null) {
      connection.readCharacteristic(uuidService, uuidChar, cb, filter);

    } else if (cb != null) {
      cb.onError(new RuntimeException("Not connected"));
    }
  }

  public Future<Void> write(WriteRequest request) {
    // Goes through the DeviceWriter queue without the connected check that the other I/O methods
    // use.
    return requestQueue.write(request);
  }

  public void writeCharacteristic(UUID uuidService, UUID uuidChar, byte[] value,
      ResultCallback<Void> resultCallback, String filter) {
    if (connected && connection != null) {
      connection.writeCharacteristic(uuidService, uuidChar, value, resultCallback, filter);
    } else if (resultCallback != null) {
      resultCallback.onError(new RuntimeException("Not connected"));
    }
  }

  public void setNotification(UUID uuidService, UUID uuidChar) {
    // Passes a null callback, so a failure while disconnected is not reported to anyone.
    setNotificationWithCallback(uuidService, uuidChar, null);
  }

  public void setNotificationWithCallback(UUID uuidService, UUID uuidChar,
      ResultCallback<Void> cb) {
    if (connected && connection != null) {
      connection.setNotification(uuidService, uuidChar, cb);
    } else if (cb != null) {
      cb.onError(new RuntimeException("Not connected"));
    }
  }
}
