package com.alvalin.protocal;

import com.alvalin.future.ValueMapper;

import org.msgpack.value.x;

class IntegerParser implements ValueMapper<x, Integer> {
	final PaceDeviceProtocol client;

	IntegerParser(PaceDeviceProtocol client) {
		this.client = client;
	}

	@Override
	public Integer onResult(x result) {
		// The reply itself is read as the integer, not an element of an array.
		return result.e().B();
	}
}
