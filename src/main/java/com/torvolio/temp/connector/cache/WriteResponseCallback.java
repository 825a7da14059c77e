/*
 * Read callback for P02 polling that posts each read result to the main thread as a
 * ResultDispatcher. A failed read is ignored, and the timer simply reads again on its next run.
 */
package com.torvolio.temp.connector.cache;

import com.ixlevia.ble.callback.ReadCallback;

final class WriteResponseCallback extends ReadCallback {
  final BleConnector connector;

  WriteResponseCallback(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onFailure() {
  }

  @Override
  public final void onRead(byte[] values) {
    if (connector.listener != null) {
      connector.handler.post(new ResultDispatcher(connector, values));
    }
  }
}
