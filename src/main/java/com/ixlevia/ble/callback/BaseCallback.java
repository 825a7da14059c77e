/*
 * Supplies empty success and failure hooks for callbacks to override.
 */
package com.ixlevia.ble.callback;

public class BaseCallback {
    public void onSuccess() {

    }

    public void onFailure() {

    }
}
