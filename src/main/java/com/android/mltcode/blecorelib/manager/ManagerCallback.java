/*
 * Reports that an operation has started, and whether it succeeded or failed, with an
 * OperationResult for each outcome.
 */
package com.android.mltcode.blecorelib.manager;

import ble.sdk.core.impl.data.OperationResult;

public interface ManagerCallback {
    void onStart();
    void onSuccess(OperationResult result);
    void onFailure(OperationResult result);
}
