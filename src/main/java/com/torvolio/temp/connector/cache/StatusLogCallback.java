/*
 * Write callback used by writeData. It runs the base class handling on success or failure and
 * reads the connector's current command, but passes nothing on to listeners.
 */
package com.torvolio.temp.connector.cache;

import com.ixlevia.ble.callback.WriteCallback;

final class StatusLogCallback extends WriteCallback {
  final BleConnector connector;

  StatusLogCallback(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onSuccess() {
    super.onSuccess();
    String currentCommand = connector.command;
  }

  @Override
  public final void onFailure() {
    super.onFailure();
    String currentCommand = connector.command;
  }
}
