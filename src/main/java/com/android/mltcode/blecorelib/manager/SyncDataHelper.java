/*
 * Builds sync command bytes through one shared CommandEncoder, either from a SyncDataMode or from
 * a start date and an end date.
 */
package com.android.mltcode.blecorelib.manager;

import com.android.mltcode.blecorelib.mode.SyncDataMode;

import ble.sdk.core.impl.protocol.CommandEncoder;

public class SyncDataHelper {
    private static CommandEncoder encoder = new CommandEncoder();


    public static byte[] buildSyncCommand(SyncDataMode syncDataMode,boolean hasFollowUpData){
        // ALL becomes 255 and any other mode becomes its ordinal, so reordering SyncDataMode
        // changes the bytes. A null mode throws NullPointerException.
        return encoder.encodeSync(syncDataMode ==SyncDataMode.ALL ? 255 : syncDataMode.ordinal(),hasFollowUpData);
    }

    public static byte[] buildSyncCommand(String startDate, String endDate, boolean flag){

        return encoder.encodeSync(startDate,endDate,flag);
    }
}
