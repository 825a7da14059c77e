/*
 * Maps a msgpack reply holding one integer to an Integer; a non-integer reply throws, so a
 * thenApply chain using it fails.
 */
package com.alvalin.protocal;

import com.alvalin.future.ValueMapper;

import org.msgpack.value.Value;

class IntegerParser implements ValueMapper<Value, Integer> {
	final PaceDeviceProtocol client;

	IntegerParser(PaceDeviceProtocol client) {
		this.client = client;
	}

	@Override
	public Integer onResult(Value result) {
		return result.asIntegerValue().asInt();
	}
}
