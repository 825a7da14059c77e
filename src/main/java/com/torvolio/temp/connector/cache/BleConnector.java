/*
 * Per-address facade over the BLE client that connects to a thermometer, subscribes to its
 * characteristics and runs a download of cached records. Instances are kept in a static map by
 * address and can only be created once initialize has stored the app context. The callback classes
 * in this package read and write its package-private fields, so command, cacheTotal, cacheList,
 * isNotP02 and the listeners are state shared with them.
 */
package com.torvolio.temp.connector.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvolio.temp.connector.api.BleConnectorApi;
import com.torvolio.temp.connector.api.CacheListener;
import com.torvolio.temp.connector.api.ConnectListener;
import com.torvolio.temp.connector.bean.DeviceType;
import com.torvolio.temp.connector.bean.TempRecord;
import com.torvolio.temp.connector.cache.callback.DeviceInfoCallback;
import com.torvolio.temp.connector.cache.callback.DeviceScanCallback;
import com.torvolio.temp.connector.cache.protocol.command.CommandProvider;
import com.torvolio.temp.connector.cache.protocol.command.DefaultCommandProvider;
import com.torvolio.temp.connector.cache.protocol.parser.DefaultResponseParser;
import com.torvolio.temp.connector.cache.protocol.parser.ResponseParser;
import com.torvolio.temp.connector.cache.util.CommandCodec;
import com.ixlevia.ble.client.BleClientImpl;
import com.ixlevia.ble.callback.WriteCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class BleConnector implements BleConnectorApi {
  private static HashMap<String, BleConnector> instances = new HashMap<>();
  private static Context appContext;
  ResponseParser parser;
  /**
   * Set to a DeviceInfoForwarder when a connection succeeds and nulled by resetState(true);
   * callbacks check it for null before they dispatch.
   */
  DeviceInfoCallback listener;
  Timer cacheTimer;
  int cacheTotal;
  CacheListener cacheListener;
  /**
   * Set at connect time from the scan record: true for any resolved type other than P02. It
   * chooses between notified and timer-polled temperature reading.
   */
  boolean isNotP02;
  /**
   * Last hex command written; CacheInfoCallback checks for "01" to decide whether a notification
   * carries the total or records.
   */
  String command;
  Handler handler = new Handler(Looper.getMainLooper());
  List<TempRecord> cacheList = new ArrayList<>();
  ConnectListener connectListener;
  private CommandProvider codec;
  private BleClientImpl bleManager;
  private String address;
  private int pageSize = 4;

  private BleConnector(Context ctx, String address) {
    this.parser = new DefaultResponseParser();
    this.codec = new DefaultCommandProvider();
    if (ctx != null) {
      this.bleManager = BleClientImpl.getInstance();
    }

    this.address = address;
  }

  public BleConnector requestCacheInfo() {
    this.bleManager.readCharacteristic(address, this.codec.getInfoServiceUuid(), this.codec.getSerialUuid(), new ParsedResponseCallback(this));
    return this;
  }

  public BleConnector requestCacheTotal() {
    this.bleManager.enableNotify(address, this.codec.getServiceUuid(), this.codec.getCacheUuid(), new CacheInfoCallback(this));
    return this;
  }

  /**
   * Only non-P02 devices subscribe to the temperature characteristic. For P02 this returns without
   * a BLE call, and data comes from polling instead.
   */
  public BleConnector requestDeviceInfo() {
    if (!isNotP02) {
      return this;
    } else {
      this.bleManager.enableNotify(address, this.codec.getServiceUuid(), this.codec.getTempUuid(), new NotifyDataCallback(this));
      return this;
    }
  }

  public BleConnector stopCacheRead() {
    this.bleManager.disableNotify(address, this.codec.getServiceUuid(), this.codec.getCacheUuid());
    return this;
  }

  public static void initialize(Context context) {
    appContext = context;
    BleClientImpl.init(context);
  }

  public static void release() {
    BleClientImpl.getInstance().release();
  }

  /**
   * Subscribes before writing "01" so that the reply carrying the total can be received. The
   * command field must be set before the write, because the notification handler branches on it.
   */
  public void startCacheRead() {
    this.requestCacheTotal();
    this.command = "01";
    this.writeData(CommandCodec.hexToBytes(this.command));
  }

  /**
   * CachePollTask calls this every four seconds for P02 devices; each read result is posted
   * through ResultDispatcher.
   */
  public void pollCacheData() {
    this.bleManager.readCharacteristic(address, this.codec.getServiceUuid(), this.codec.getTempUuid(), new WriteResponseCallback(this));
  }

  public BleConnector requestSerialNumber() {
    this.bleManager.readCharacteristic(address, this.codec.getInfoServiceUuid(), this.codec.getHardVersionUuid(), new SerialResponseCallback(this));
    return this;
  }

  public boolean isConnected() {
    return this.bleManager.isConnected(address);
  }

  public BleConnector requestBatteryInfo() {
    this.bleManager.enableNotify(address, this.codec.getServiceUuid(), this.codec.getBatteryUuid(), new PostDataCallback(this));
    return this;
  }

  /**
   * Throws IllegalStateException until initialize has run. Later calls with the same address
   * return the same object until disconnect removes it.
   */
  public static BleConnector getInstance(String address) {
    if (appContext == null) {
      throw new IllegalStateException("You should initialize BleConnector before using,You can initialize in your Application class");
    } else {
      if (!instances.containsKey(address)) {
        instances.put(address, new BleConnector(appContext, address));
      }

      return instances.get(address);
    }
  }

  @Override
  public void connect(ConnectListener listener, CacheListener cacheListener) {
    this.connectListener = listener;
    this.cacheListener = cacheListener;
    if (!this.isConnected()) {
      this.resetState(false);
      this.bleManager.setConnectCallback(new ConnectionCallback(this));
      this.bleManager.scanAndConnect(this.address);
    }
  }

  public static void startScan(DeviceScanCallback callback) {
    startScanFiltered(10000, (DeviceType) null, callback);
  }

  public static void startScanFiltered(int duration, DeviceType deviceType, DeviceScanCallback callback) {
    // The strings "P01" and "P02" are passed to the client's scan; a null deviceType makes
    // ScanForwarder report every device found.
    BleClientImpl.getInstance().startScan(new ScanForwarder(callback, deviceType), duration, "P01", "P02");
  }

  public void writeDataWithCallback(byte[] data, WriteCallback cb) {
    this.bleManager.writeCharacteristic(this.address, this.codec.getServiceUuid(), this.codec.getWriteUuid(), data, cb);
  }

  public void writeData(byte[] data) {
    this.bleManager.writeCharacteristic(this.address, this.codec.getServiceUuid(), this.codec.getWriteUuid(), data, new StatusLogCallback(this));
  }

  @Override
  public void disconnect() {
    this.resetState(true);
    this.bleManager.disconnect(this.address);
  }

  @Override
  public void setPageSize(int size) {
    Integer oldSize = this.pageSize;
    Integer newSize = size;
    // Ignores zero, negative sizes and the current value. For example, setPageSize(1) from the
    // default 4 stores 1 and, on a non-P02 device, writes "0301"; any other new size writes
    // "0304".
    if (size != this.pageSize && size > 0) {
      this.pageSize = size;
      if (this.isNotP02) {
        int currentSize = this.pageSize;
        WriteCallback cb = new CacheCountCallback(currentSize);
        writeDataWithCallback(CommandCodec.hexToBytes(currentSize == 1 ? "0301" : "0304"), cb);
      }
    }

  }

  /**
   * Cancels any poll timer and empties the cached records. With true it also drops connectListener
   * and listener and removes the registry entry, so the next getInstance builds a fresh connector.
   */
  public void resetState(boolean removeListener) {
    Timer timer = this.cacheTimer;
    if (timer != null) {
      timer.cancel();
    }

    this.cacheList.clear();
    this.cacheTotal = 0;
    if (removeListener) {
      this.connectListener = null;
      this.listener = null;
      instances.remove(this.address);
    }

  }
}
