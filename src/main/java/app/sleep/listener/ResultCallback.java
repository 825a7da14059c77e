/*
 * Receives a request's result wrapped in a CallbackData of T.
 */
package app.sleep.listener;

import com.pelrerex.sdk.manager.CallbackData;

public interface ResultCallback<T> {

	void onResultCallback(CallbackData<T> resultCallback);
}
