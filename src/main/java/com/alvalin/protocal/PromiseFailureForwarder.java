/*
 * Failure callback that rejects the given promise with the same error it receives, passing a
 * failure on unchanged.
 */
package com.alvalin.protocal;

import com.alvalin.future.FailureCallback;
import com.alvalin.future.Promise;

class PromiseFailureForwarder implements FailureCallback {
	final PaceDeviceProtocol owner;
	final Promise promise;

	PromiseFailureForwarder(PaceDeviceProtocol client, Promise promise) {
		this.owner = client;
		this.promise = promise;
	}

	@Override
	public void onFail(Throwable error) {
		promise.reject(error);
	}
}
