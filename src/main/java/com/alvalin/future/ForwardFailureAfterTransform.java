/*
 * Failure callback for thenApply that passes the source future's error straight to the mapped
 * promise without running the transform.
 */
package com.alvalin.future;

class ForwardFailureAfterTransform implements FailureCallback {
	final PromiseFuture owner;
	final Promise promise;

	ForwardFailureAfterTransform(PromiseFuture future, Promise promise) {
		this.owner = future;
		this.promise = promise;
	}

	@Override
	public void onFail(Throwable error) {
		promise.reject(error);
	}
}
