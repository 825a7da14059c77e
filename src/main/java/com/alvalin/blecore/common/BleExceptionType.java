package com.alvalin.blecore.common;

/**
 * The kind of a BleException.
 */
public enum BleExceptionType {
    CONNECT_ERR
}
