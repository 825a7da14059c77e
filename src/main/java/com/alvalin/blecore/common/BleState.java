package com.alvalin.blecore.common;

/**
 * Why a connection could not start, carried by a ConnectException in place of a GATT status.
 */
public class BleState {
    /** The stored address gave no remote device. */
    public static final int CREATE_FAILED = -1;
    /** No device is stored, or its address is empty. */
    public static final int NO_DEVICE = -2;
}
