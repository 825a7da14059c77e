/*
 * Callback that receives a future's value once it resolves.
 */
package com.alvalin.future;

public interface SuccessCallback<T> {
	void onSuccess(T result);
}
