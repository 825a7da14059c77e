/*
 * Turns a msgpack history reply into a HistoryRecord. Element 0 is an array whose first two
 * integers give the timestamp and interval. Each later element is an array whose first item is a
 * binary blob, and each byte of it becomes one sample. Samples from all blobs are concatenated in
 * reply order.
 */
package com.alvalin.protocal;

import java.io.IOException;
import java.util.ArrayList;

import com.alvalin.future.ValueMapper;
import com.alvalin.protocal.model.record.HistoryRecord;

import org.msgpack.value.BinaryValue;
import org.msgpack.value.Value;

class ByteResponseParser implements ValueMapper<Value, HistoryRecord> {
  final PaceDeviceProtocol client;

  ByteResponseParser(PaceDeviceProtocol protocol) {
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
        // Empty code arrays add no samples.
        if (arrCode != null && arrCode.size() > 0) {
          BinaryValue byte_value = arrCode.get(0).asBinaryValue();
          int size = byte_value.asByteArray().length;
          if (size > 0) {
            for (int j = 0; j < size; j++) {
              // The mask reads the byte as unsigned, so -1 becomes 255 and samples range from 0 to
              // 255.
              values.add(byte_value.asByteArray()[j] & 0x000000ff);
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
