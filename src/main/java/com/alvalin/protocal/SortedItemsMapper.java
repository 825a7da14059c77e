/*
 * Parses each value into ItemSummary entries appended to one list, then sorts that list by
 * ItemSummary's natural order and returns it. Empty input yields an empty list.
 */
package com.alvalin.protocal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alvalin.future.ValueMapper;
import com.alvalin.protocal.model.sport.ItemSummary;

import org.msgpack.value.Value;

class SortedItemsMapper implements ValueMapper<List<Value>, List<ItemSummary>> {
  final PaceDeviceProtocol client;

  SortedItemsMapper(PaceDeviceProtocol protocol) {
    this.client = protocol;
  }

  @Override
  public List<ItemSummary> onResult(List<Value> values) throws IOException {
    List<ItemSummary> in = new ArrayList<>();
    for (Value val : values) {
      ItemSummary.parseInto(val, in);
    }
    Collections.sort(in);
    return in;
  }
}
