/*
 * Adapts BLE client scan events to DeviceScanCallback. Each found device is classified from its
 * scan record, wrapped in a DeviceBean with its address, type and empty-name flag, and forwarded
 * only when no type filter was given or the type matches. Start, cancel and stop events pass
 * straight through, and a null callback silences all events.
 */
package com.torvolio.temp.connector.cache;

import com.torvolio.temp.connector.bean.DeviceBean;
import com.torvolio.temp.connector.bean.DeviceType;
import com.torvolio.temp.connector.cache.callback.DeviceScanCallback;
import com.torvolio.temp.connector.util.DeviceTypeResolver;
import com.ixlevia.ble.device.BleDevice;
import com.ixlevia.ble.callback.ScanCallback;

final class ScanForwarder extends ScanCallback {
  final DeviceScanCallback scanCallback;
  final DeviceType deviceType;

  ScanForwarder(DeviceScanCallback scanCallback, DeviceType deviceType) {
    this.scanCallback = scanCallback;
    this.deviceType = deviceType;
  }

  @Override
  public final void onDeviceFound(BleDevice bleDevice) {
    DeviceType foundType = DeviceTypeResolver.resolve(bleDevice.getScanRecord());
    bleDevice.getDevice().getAddress();
    DeviceBean bean = new DeviceBean(bleDevice.getDevice().getAddress(), foundType);
    // Flags a device whose advertised name is the empty string.
    bean.setNameEmpty(bleDevice.getDevice().getName().equalsIgnoreCase(""));
    if (scanCallback != null) {
      // A null filter forwards every device. With DeviceType.P02, for example, a device resolved
      // as any other type is dropped without notice.
      if (deviceType == null) {
        scanCallback.onDeviceFound(bean);
        return;
      }

      if (deviceType == foundType) {
        scanCallback.onDeviceFound(bean);
        return;
      }
    }

  }

  @Override
  public final void onScanStart() {
    DeviceScanCallback scanCallback = this.scanCallback;
    if (scanCallback != null) {
      scanCallback.onScanStart();
    }

  }

  @Override
  public final void onScanCanceled() {
    DeviceScanCallback scanCallback = this.scanCallback;
    if (scanCallback != null) {
      scanCallback.onScanCanceled();
    }

  }

  @Override
  public final void onScanStopped() {
    DeviceScanCallback scanCallback = this.scanCallback;
    if (scanCallback != null) {
      scanCallback.onScanStopped();
    }

  }
}
