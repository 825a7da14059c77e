/*
 * Parses a history reply with the same layout as the byte-sample reply, except that each blob
 * holds 16-bit samples. Element 0 gives the timestamp and interval. Each later element's first
 * item is a binary blob read two bytes at a time. All samples are concatenated into a
 * HistoryRecord with its count and values.
 */
package com.alvalin.protocal;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import com.alvalin.future.ValueMapper;
import com.alvalin.protocal.model.record.HistoryRecord;

import org.msgpack.value.BinaryValue;
import org.msgpack.value.Value;

class ShortResponseParser implements ValueMapper<Value, HistoryRecord> {
  final PaceDeviceProtocol client;

  ShortResponseParser(PaceDeviceProtocol protocol) {
    this.client = protocol;
  }

  @Override
  public HistoryRecord onResult(Value value) throws IOException {
    HistoryRecord rec = new HistoryRecord();
    org.msgpack.value.ArrayValue arr = value.asArrayValue();
    ArrayList<Integer> values = new ArrayList<Integer>();
    for (int i = 0; i < arr.size(); i++) {
      if (i == 0) {
        org.msgpack.value.ArrayValue arrInfo = arr.get(i).asArrayValue();
        rec.timestamp = arrInfo.get(0).asIntegerValue().asLong();
        rec.interval = arrInfo.get(1).asIntegerValue().asInt();
      } else {
        org.msgpack.value.ArrayValue arrCode = arr.get(i).asArrayValue();
        if (arrCode != null && arrCode.size() > 0) {
          BinaryValue bytesValue = arrCode.get(0).asBinaryValue();
          // little-endian unsigned 16-bit samples
          int size = bytesValue.asByteArray().length / 2;
          // Halving drops an odd trailing byte; for example, a 5-byte blob gives 2 samples.
          if (size > 0) {
            // A ByteBuffer starts out big-endian, so the order must be set before any getShort
            // call.
            ByteBuffer bb = bytesValue.asByteBuffer();
            bb.order(ByteOrder.LITTLE_ENDIAN);
            for (int j = 0; j < size; j++) {
              // The mask makes the short unsigned, so -1 becomes 65535; bytes 0x34 then 0x12 give
              // 0x1234, which is 4660.
              values.add(bb.getShort() & 0xffff);
            }
          }
        }
      }
    }
    rec.count = values.size();
    // With no samples, count is 0 and values is left unassigned.
    if (rec.count > 0) {
      rec.values = new int[rec.count];
      for (int i = 0; i < rec.count; i++) {
        rec.values[i] = values.get(i);
      }
    }
    return rec;
  }
}
