/*
 * Rejects the outer chained promise when the future returned by the thenCompose mapper fails.
 */
package com.alvalin.future;

class RejectOnFailure implements FailureCallback {
	final ChainSuccessCallback chain;

	RejectOnFailure(ChainSuccessCallback chain) {
		this.chain = chain;
	}

	@Override
	public void onFail(Throwable error) {
		chain.promise.reject(error);
	}
}
