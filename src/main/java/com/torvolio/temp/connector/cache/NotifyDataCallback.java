/*
 * Temperature notification handler for non-P02 devices. It posts each payload to the main thread
 * as a ResultDispatcher and drops payloads while the connector has no listener.
 */
package com.torvolio.temp.connector.cache;

import com.ixlevia.ble.callback.NotifyCallback;

final class NotifyDataCallback extends NotifyCallback {
  final BleConnector connector;

  NotifyDataCallback(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onNotify(String address, byte[] values) {
    if (connector.listener != null) {
      connector.handler.post(new ResultDispatcher(connector, values));
    }
  }

  @Override
  public final void onSuccess() {
  }

  @Override
  public final void onFailure() {
  }
}
