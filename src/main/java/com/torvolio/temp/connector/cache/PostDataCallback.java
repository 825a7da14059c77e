/*
 * Battery notification handler that posts every payload to the main thread as a BatteryDispatcher.
 * The listener null check happens only there, when the runnable runs.
 */
package com.torvolio.temp.connector.cache;

import com.ixlevia.ble.callback.NotifyCallback;

final class PostDataCallback extends NotifyCallback {
  final BleConnector connector;

  PostDataCallback(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onNotify(String address, byte[] values) {
    connector.handler.post(new BatteryDispatcher(connector, values));
  }

  @Override
  public final void onSuccess() {
  }

  @Override
  public final void onFailure() {
  }
}
