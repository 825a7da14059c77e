package com.android.mltcode.blecorelib.bean;

/**
 * The data that the manager holds of the connected band; it is dropped when the band disconnects.
 */
public class BleData {
}
