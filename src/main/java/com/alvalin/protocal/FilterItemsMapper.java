package com.alvalin.protocal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.alvalin.future.ValueMapper;

import org.msgpack.value.Value;

class FilterItemsMapper implements ValueMapper<Value, List<Value>> {
	final PaceDeviceProtocol client;

	FilterItemsMapper(PaceDeviceProtocol client) {
		this.client = client;
	}

	@Override
	public List<Value> onResult(Value result) throws IOException {
		org.msgpack.value.ArrayValue arr = result.asArrayValue();
		List<Value> items = new ArrayList<Value>();
		for (int i = 0; i < arr.size(); i++) {
			// the first element is the header and is skipped
			if (i != 0) {
				org.msgpack.value.ArrayValue arrCode = arr.get(i).asArrayValue();
				if (arrCode != null && arrCode.size() > 0) {
					for (int index = 0; index < arrCode.size(); index++) {
						// The whole arrCode array is added once for every entry that is a binary value,
						// so one array can appear more than once.
						if (arrCode.get(index).isBinaryValue()){
							items.add(arrCode);
						}
					}
				}
			}
		}
		return items;
	}
}
