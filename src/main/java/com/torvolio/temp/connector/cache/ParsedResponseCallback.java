/*
 * Read callback for the serial characteristic. It parses the bytes into a serial string and
 * reports it through onSerial, but only when a listener is set.
 */
package com.torvolio.temp.connector.cache;

import com.ixlevia.ble.callback.ReadCallback;

final class ParsedResponseCallback extends ReadCallback {
  final BleConnector connector;

  ParsedResponseCallback(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onRead(byte[] values) {
    if (connector.listener != null) {
      connector.listener.onSerial(connector.parser.parseSerial(values));
    }

  }
}
