/*
 * Runnable posted to the main-thread handler. It turns one battery notification payload into a
 * level and a charging flag and gives both to the connector's listener, skipping the parse when no
 * listener is set.
 */
package com.torvolio.temp.connector.cache;

final class BatteryDispatcher implements Runnable {
  final BleConnector connector;
  final byte[] data;

  BatteryDispatcher(BleConnector connector, byte[] data) {
    this.connector = connector;
    this.data = data;
  }

  @Override
  public final void run() {
    if (connector.listener != null) {
      Integer battery = connector.parser.parseBattery(data);
      boolean charging = connector.parser.parseCharging(data);
      Boolean boxedCharging = Boolean.valueOf(charging);
      connector.listener.onBattery(battery);
      connector.listener.onCharge(charging);
    }

  }
}
