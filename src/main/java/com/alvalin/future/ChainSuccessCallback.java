/*
 * Runs the thenCompose mapper on the source value and ties the future it returns to the chained
 * promise: that future's success resolves the promise and its failure rejects it.
 */
package com.alvalin.future;

class ChainSuccessCallback implements SuccessCallback {
	final PromiseFuture owner;
	final ChainMapper mapper;
	final Promise promise;

	ChainSuccessCallback(PromiseFuture future, ChainMapper cb, Promise promise) {
		this.owner = future;
		this.mapper = cb;
		this.promise = promise;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		Future<Object> future;
		try {
			future = mapper.onResult(result);
			// A null future becomes an exception, so the catch below rejects the chained promise.
			if (future == null) {
				throw new RuntimeException("Callback returned no future.");
			}
		} catch (Exception e) {
			promise.reject(e);
			return;
		}
		
		future.onSuccess(new ResolveOnSuccess(ChainSuccessCallback.this));
		future.onFailure(new RejectOnFailure(ChainSuccessCallback.this));
	}
}
