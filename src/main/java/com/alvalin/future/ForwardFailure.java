/*
 * Failure callback for thenCompose that rejects the chained promise with the source future's
 * error, so the mapper never runs.
 */
package com.alvalin.future;

class ForwardFailure implements FailureCallback {
	final PromiseFuture owner;
	final Promise promise;

	ForwardFailure(PromiseFuture future, Promise promise) {
		this.owner = future;
		this.promise = promise;
	}

	@Override
	public void onFail(Throwable error) {
		promise.reject(error);
	}
}
