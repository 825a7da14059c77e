/*
 * Reads a page summary reply. The integers at 0 and 1 give the total page count and the records
 * per page, and an optional third integer gives the record size, which stays unset when the reply
 * has only two elements.
 */
package com.alvalin.protocal;

import com.alvalin.future.ValueMapper;
import com.alvalin.protocal.model.record.PageInfo;

import org.msgpack.value.Value;

class PageInfoParser implements ValueMapper<Value, PageInfo> {
	final PaceDeviceProtocol client;

	PageInfoParser(PaceDeviceProtocol client) {
		this.client = client;
	}

	@Override
	public PageInfo onResult(Value result) {
		org.msgpack.value.ArrayValue arr = result.asArrayValue();
		PageInfo info = new PageInfo();
		info.setPageTotal(arr.get(0).asIntegerValue().asInt());
		info.setRecordsPerPage(arr.get(1).asIntegerValue().asInt());
		if (arr.size() > 2) {
			info.setRecordSize((int)arr.get(2).asIntegerValue().asLong());
		}
		return info;
	}
}
