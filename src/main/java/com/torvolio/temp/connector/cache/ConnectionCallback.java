/*
 * Receives connection events for a connector and forwards them to its ConnectListener. On success
 * it records whether the device is P02, installs a DeviceInfoForwarder, then issues the battery,
 * serial, hardware-version and cache-download requests in that order. A disconnect clears cached
 * data but keeps the listeners.
 */
package com.torvolio.temp.connector.cache;

import com.torvolio.temp.connector.bean.DeviceType;
import com.torvolio.temp.connector.util.DeviceTypeResolver;
import com.ixlevia.ble.device.BleDevice;
import com.ixlevia.ble.callback.ConnectCallback;

final class ConnectionCallback extends ConnectCallback {
  final BleConnector connector;

  ConnectionCallback(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onConnectFaild() {
    if (connector.connectListener != null) {
      connector.connectListener.onConnectFaild();
    }
  }

  @Override
  public final void onConnectSuccess(BleDevice device) {
    // Set before the requests below, because requestDeviceInfo and the later parsing branch on it.
    connector.isNotP02 = DeviceTypeResolver.resolve(device.getScanRecord()) != DeviceType.P02;
    if (connector.connectListener != null) {
      connector.connectListener.onConnectSuccess();
    }

    connector.listener = new DeviceInfoForwarder(connector);
    connector.requestBatteryInfo();
    connector.requestCacheInfo();
    connector.requestSerialNumber();
    connector.startCacheRead();
  }

  @Override
  public final void onDisconnect() {
    if (connector.connectListener != null) {
      connector.connectListener.onDisconnect();
    }

    connector.resetState(false);
  }
}
