/*
 * Reports how one sent Command ended on a device: success with a result object, error with a
 * message, or timeout, which returns a boolean to its caller.
 */
package com.android.mltcode.blecorelib.listener;

import com.android.mltcode.blecorelib.cmd.Command;

import ble.connect.DeviceBase;

public interface CommandCallback {
    public void success(DeviceBase deviceBase, Command command, Object o);

    public void error(DeviceBase deviceBase, Command command, String s);

    public boolean timeout(DeviceBase deviceBase, Command command);
}
