package com.alvalin.future;

import android.annotation.SuppressLint;

/**
 * Retrieve futures
 */
@SuppressLint("NewApi")
public class Futures {

	/**
	 * Return a future that is already resolve
	 * 
	 * @param value the resolved value
	 * @return a resolved future
	 */
	public static <T> Future<T> resolved(T value) {
		// The promise is settled before it is returned, so callbacks bound later run at once, on
		// the binding thread.
		Promise<T> promise = new Promise<T>();
		promise.resolve(value);
		return promise.getFuture();
	}

	/**
	 * Return a future that is already rejected
	 * 
	 * @param error The future error
	 * @return a rejected future
	 */
	public static <T> Future<T> rejected(Throwable error) {
		Promise<T> promise = new Promise<T>();
		promise.reject(error);
		return promise.getFuture();
	}
}
