package com.alvalin.protocal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.alvalin.future.ValueMapper;

import org.msgpack.value.x;

class FilterItemsMapper implements ValueMapper<x, List<x>> {
	final PaceDeviceProtocol client;

	FilterItemsMapper(PaceDeviceProtocol client) {
		this.client = client;
	}

	@Override
	public List<x> onResult(x result) throws IOException {
		org.msgpack.value.a_2 arr = result.b();
		List<x> items = new ArrayList<x>();
		for (int i = 0; i < arr.size(); i++) {
			// the first element is the header and is skipped
			if (i != 0) {
				org.msgpack.value.a_2 arrCode = arr.get(i).b();
				if (arrCode != null && arrCode.size() > 0) {
					for (int index = 0; index < arrCode.size(); index++) {
						// The whole arrCode array is added once for every entry that passes q(),
						// so one array can appear more than once.
						if (arrCode.get(index).q()){
							items.add(arrCode);
						}
					}
				}
			}
		}
		return items;
	}
}
