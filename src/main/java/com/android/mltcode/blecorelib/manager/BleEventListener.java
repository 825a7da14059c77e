/*
 * Adds nothing to BleConnectListener and only gives the same callbacks a name in the manager
 * package.
 */
package com.android.mltcode.blecorelib.manager;

import com.android.mltcode.blecorelib.listener.BleConnectListener;

public interface BleEventListener extends BleConnectListener{
}
