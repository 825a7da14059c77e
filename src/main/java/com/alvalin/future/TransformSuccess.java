/*
 * Applies the thenApply mapper to the source value and resolves the mapped promise with the
 * result; if the mapper throws, the promise is rejected with that exception instead.
 */
package com.alvalin.future;

class TransformSuccess implements SuccessCallback {
	final PromiseFuture owner;

	final ValueMapper mapper;

	final Promise promise;

	TransformSuccess(PromiseFuture future, ValueMapper cb, Promise promise) {
		this.owner = future;
		this.mapper = cb;
		this.promise = promise;
	}

	@Override
	public void onSuccess(Object result) {
		Object transformed;
		try {
			transformed = mapper.onResult(result);
		} catch (Exception e) {
			promise.reject(e);
			return;
		}
		promise.resolve(transformed);
	}
}
