/*
 * Generic success-or-error callback; WriteCallback adapts it to a Promise.
 */
package com.alvalin.ble.util;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Throwable throwable);

}
