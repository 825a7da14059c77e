package com.alvalin.protocal;

import com.alvalin.future.ValueMapper;
import com.alvalin.protocal.model.record.DeviceInfo2;

import org.msgpack.value.Value;

class PageInfoParser implements ValueMapper<Value, DeviceInfo2> {
	final PaceDeviceProtocol client;

	PageInfoParser(PaceDeviceProtocol client) {
		this.client = client;
	}

	@Override
	public DeviceInfo2 onResult(Value result) {
		org.msgpack.value.ArrayValue arr = result.asArrayValue();
		DeviceInfo2 info = new DeviceInfo2();
		// Needs at least two elements. A third element, the record size, is optional and is
		// narrowed to int.
		info.setPageTotal(arr.get(0).asIntegerValue().asInt());
		info.setRecordsPerPage(arr.get(1).asIntegerValue().asInt());
		if (arr.size() > 2) {
			info.setRecordSize((int)arr.get(2).asIntegerValue().asLong());
		}
		return info;
	}
}
