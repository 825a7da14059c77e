/*
 * Read callback for the hardware-version characteristic. It always parses the bytes but reports
 * the result through onHardVersion only when a listener is set.
 */
package com.torvolio.temp.connector.cache;

import com.ixlevia.ble.callback.ReadCallback;

final class SerialResponseCallback extends ReadCallback {
  final BleConnector connector;

  SerialResponseCallback(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onRead(byte[] values) {
    String hardVersion = connector.parser.parseHardVersion(values);
    if (connector.listener != null) {
      connector.listener.onHardVersion(hardVersion);
    }
  }
}
