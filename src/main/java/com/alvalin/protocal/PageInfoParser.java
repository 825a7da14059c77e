package com.alvalin.protocal;

import com.alvalin.future.ValueMapper;
import com.alvalin.protocal.model.record.DeviceInfo2;

import org.msgpack.value.x;

class PageInfoParser implements ValueMapper<x, DeviceInfo2> {
	final PaceDeviceProtocol client;

	PageInfoParser(PaceDeviceProtocol client) {
		this.client = client;
	}

	@Override
	public DeviceInfo2 onResult(x result) {
		org.msgpack.value.a_2 arr = result.b();
		DeviceInfo2 info = new DeviceInfo2();
		// Needs at least two elements. A third element, the record size, is optional and is
		// narrowed to int.
		info.setPageTotal(arr.get(0).e().B());
		info.setRecordsPerPage(arr.get(1).e().B());
		if (arr.size() > 2) {
			info.setRecordSize((int)arr.get(2).e().C());
		}
		return info;
	}
}
