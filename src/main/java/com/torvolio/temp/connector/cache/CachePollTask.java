/*
 * Timer task that triggers one read of the connector's temperature characteristic on each
 * scheduled run.
 */
package com.torvolio.temp.connector.cache;

import java.util.TimerTask;

final class CachePollTask extends TimerTask {
  final BleConnector connector;

  CachePollTask(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void run() {
    connector.pollCacheData();
  }
}
