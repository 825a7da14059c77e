/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.android.mltcode.blecorelib.manager;

public interface BleManager {
}
