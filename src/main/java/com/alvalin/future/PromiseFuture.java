/*
 * Future view over a Promise. Each callback is appended to the promise's list and also called at
 * once if the promise has already settled, so late binding still fires. thenCompose and thenApply
 * each create a new promise, hook a success and a failure handler onto this future, and return the
 * new promise's future.
 */
package com.alvalin.future;

class PromiseFuture implements Future {
	final Promise promise;

	PromiseFuture(Promise promise) {
		this.promise = promise;
	}

	@Override
	public Future onFailure(FailureCallback cb) {
		promise.failCallbacks.add(cb);
		if (promise.state == Promise.State.REJECTED) {
			cb.onFail(promise.error);
		}
		return this;
	}

	@Override
	public Future onSuccess(SuccessCallback cb) {
		promise.resolveCallbacks.add(cb);
		if (promise.state == Promise.State.RESOLVED) {
			cb.onSuccess(promise.value);
		}
		return this;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Future thenCompose(ChainMapper cb) {
		Promise promise = new Promise();
		onSuccess(new ChainSuccessCallback(this, cb, promise));
		onFailure(new ForwardFailure(this, promise));
		return promise.getFuture();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Future thenApply(ValueMapper cb) {
		Promise promise = new Promise();
		onSuccess(new TransformSuccess(this, cb, promise));
		onFailure(new ForwardFailureAfterTransform(this, promise));
		return promise.getFuture();
	}
}
