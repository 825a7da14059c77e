/*
 * Resolves the outer chained promise with the value of the future returned by the thenCompose
 * mapper.
 */
package com.alvalin.future;

class ResolveOnSuccess implements SuccessCallback {
	final ChainSuccessCallback chain;

	ResolveOnSuccess(ChainSuccessCallback chain) {
		this.chain = chain;
	}

	@Override
	public void onSuccess(Object result) {
		chain.promise.resolve(result);
	}
}
