/*
 * Listener installed on the connector after it connects. It relays parsed serial, hardware
 * version, battery, charge, current temperature and record values to the app's CacheListener,
 * skipping each one while that listener is null. onComplete, called when the cache download
 * finishes, starts live reading.
 */
package com.torvolio.temp.connector.cache;

import com.torvolio.temp.connector.bean.TempRecord;
import com.torvolio.temp.connector.cache.callback.DeviceInfoCallback;

import java.util.List;
import java.util.Timer;

final class DeviceInfoForwarder extends DeviceInfoCallback {
  final BleConnector connector;

  DeviceInfoForwarder(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onSerial(String serial) {
    if (connector.cacheListener != null) {
      connector.cacheListener.receiveSerial(serial);
    }

  }

  @Override
  public final void onComplete() {
    // Non-P02 devices get temperature notifications. P02 devices get a timer that reads the
    // characteristic at once and then every 4000 ms.
    if (connector.isNotP02) {
      connector.requestDeviceInfo();
    } else if (!connector.isNotP02) {
      // P02 devices are polled for data instead of notifying
      Timer timer = connector.cacheTimer;
      // Cancelling the earlier timer keeps a single poll loop running if the download completes
      // again.
      if (timer != null) {
        timer.cancel();
      }

      // The task runs on the Timer's own thread; WriteResponseCallback posts the read results back
      // to the main handler.
      connector.cacheTimer = new Timer();
      connector.cacheTimer.schedule(new CachePollTask(connector), 0L, 4000L);
    }

  }

  @Override
  public final void onRecords(List<TempRecord> records) {
    if (connector.cacheListener != null) {
      connector.cacheListener.receiveRecords(records);
    }

  }

  @Override
  public final void onHardVersion(String hardVersion) {
    if (connector.cacheListener != null) {
      connector.cacheListener.receiveHardVersion(hardVersion);
    }

  }

  @Override
  public final void onCurrentTemp(float temp) {
    if (connector.cacheListener != null) {
      connector.cacheListener.receiveCurrentTemp(temp);
    }

  }

  @Override
  public final void onCharge(boolean charging) {
    if (connector.cacheListener != null) {
      connector.cacheListener.receiveCharge(charging);
    }

  }

  @Override
  public final void onBattery(Integer battery) {
    if (connector.cacheListener != null) {
      connector.cacheListener.receiveBattery(battery);
    }

  }
}
