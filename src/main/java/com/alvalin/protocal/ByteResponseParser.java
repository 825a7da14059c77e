package com.alvalin.protocal;

import java.io.IOException;
import java.util.ArrayList;

import com.alvalin.future.ValueMapper;
import com.alvalin.protocal.model.record.HistoryRecord;

import org.msgpack.value.v;
import org.msgpack.value.x;

/**
 * Same layout as ShortResponseParser, but each byte is one sample.
 */
class ByteResponseParser implements ValueMapper<x, HistoryRecord> {
  final PaceDeviceProtocol client;

  ByteResponseParser(PaceDeviceProtocol protocol) {
    this.client = protocol;
  }

  @Override
  public HistoryRecord onResult(x value) throws IOException {
    HistoryRecord rec = new HistoryRecord();
    org.msgpack.value.a_2 arr = value.b();
    ArrayList<Integer> values = new ArrayList<Integer>();
    for (int i = 0; i < arr.size(); i++) {
      if (i == 0) {
        org.msgpack.value.a_2 arrInfo = arr.get(i).b();
        rec.timestamp = arrInfo.get(0).e().C();
        rec.interval = arrInfo.get(1).e().B();
      } else {
        org.msgpack.value.a_2 arrCode = arr.get(i).b();
        if (arrCode != null && arrCode.size() > 0) {
          v byte_value = arrCode.get(0).p();
          int size = byte_value.u().length;
          if (size > 0) {
            for (int j = 0; j < size; j++) {
              // Masking makes bytes unsigned: 0xC8 becomes 200, not -56.
              values.add(byte_value.u()[j] & 0x000000ff);
            }
          }
        }
      }
    }
    rec.count = values.size();
    // With no samples, count is 0 and values is left unset.
    if (rec.count > 0) {
      rec.values = new int[rec.count];
      for (int i = 0; i < rec.count; i++) {
        rec.values[i] = values.get(i);
      }
    }
    return rec;
  }
}
