package com.alvalin.future;

/**
 * The next asynchronous step of a chain ({@link Future#thenCompose}): gets the value and returns the future of
 * the step.
 */
public interface ChainMapper<T, D> {
	Future<D> onResult(T result) throws Exception;
}
