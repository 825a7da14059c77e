/*
 * Handles cache-characteristic notifications in two phases, chosen by the connector's command
 * field. While command is "01", the payload holds the record total; a positive total switches to
 * "02" and asks for records. Each later notification appends the parsed records and asks for more
 * until the total is reached.
 */
package com.torvolio.temp.connector.cache;

import com.torvolio.temp.connector.bean.TempRecord;
import com.torvolio.temp.connector.cache.util.CommandCodec;
import com.ixlevia.ble.callback.NotifyCallback;

import java.util.List;

final class CacheInfoCallback extends NotifyCallback {
  final BleConnector connector;

  CacheInfoCallback(BleConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void onNotify(String address, byte[] values) {
    if ("01".equals(connector.command)) {
      // Takes the first four hex characters. For payload bytes 0x0A 0x00 this gives "0A00", which
      // is reordered to "000A" and parsed as 10.
      String countHex = CommandCodec.bytesToHex(values).substring(0, 4);
      // the cache total arrives as a little-endian 16-bit value
      int total = Integer.parseInt(countHex.substring(2, 4) + countHex.substring(0, 2), 16);
      connector.cacheTotal = total;
      Integer boxedTotal = Integer.valueOf(connector.cacheTotal);
      if (connector.cacheListener != null) {
        connector.cacheListener.receiveCacheTotal(connector.cacheTotal);
      }

      // A zero total ends the download at once through onComplete, which starts live reading.
      if (connector.cacheTotal > 0) {
        connector.command = "02";
        connector.writeData(CommandCodec.hexToBytes(connector.command));
        return;
      }

      if (connector.listener != null) {
        connector.listener.onComplete();
        return;
      }
    } else {
      List<TempRecord> records = CommandCodec.parseRecords(values, connector.isNotP02);
      connector.cacheList.addAll(records);
      // A notification that yields no records also ends the download, even if fewer than the total
      // have arrived.
      if (connector.cacheList.size() >= connector.cacheTotal || records.size() <= 0) {
        connector.stopCacheRead();
        if (connector.listener != null) {
          connector.listener.onComplete();
        }

        if (connector.cacheListener != null) {
          connector.cacheListener.receiveCacheTemp(connector.cacheList);
        }
        return;
      }

      Integer receivedCount = connector.cacheList.size();
      // Writes the current command, "02", again to ask for the next batch.
      connector.writeData(CommandCodec.hexToBytes(connector.command));
    }
  }

  @Override
  public final void onSuccess() {
  }

  @Override
  public final void onFailure() {
  }
}
