/*
 * Adapts IPaceProtocal.ResultCallback to a promise: a result resolves it, an error rejects it, and
 * onResult always returns false to the producer.
 */
package com.alvalin.protocal;

import com.alvalin.future.Promise;

class PromiseCallback implements IPaceProtocal.ResultCallback<Void> {
	final PaceDeviceProtocol client;
	final Promise promise;

	PromiseCallback(PaceDeviceProtocol client, Promise promise) {
		this.client = client;
		this.promise = promise;
	}

	@Override
	public boolean onResult(Void value) {
		promise.resolve(value);
		return false;
	}

	@Override
	public void onError(Throwable cause) {
		promise.reject(cause);
	}
}
