/*
 * Runnable run on the main thread that parses one temperature payload according to the device
 * kind. Non-P02 data becomes a single current temperature; P02 data becomes a list of records
 * passed to onRecords.
 */
package com.torvolio.temp.connector.cache;

import com.torvolio.temp.connector.bean.TempRecord;

import java.util.List;

final class ResultDispatcher implements Runnable {
  final BleConnector connector;
  final byte[] data;

  ResultDispatcher(BleConnector connector, byte[] data) {
    this.connector = connector;
    this.data = data;
  }

  @Override
  public final void run() {
    if (connector.isNotP02) {
      connector.listener.onCurrentTemp(connector.parser.parseCurrentTemp(data));
      return;
    }
    List<TempRecord> records = connector.parser.parseRecords(data);
    connector.listener.onRecords(records);
  }
}
