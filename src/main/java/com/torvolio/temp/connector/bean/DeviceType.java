package com.torvolio.temp.connector.bean;

/**
 * The patch models, by the name that each advertises. P02 keeps no live notification: it is polled.
 */
public enum DeviceType {
    P01, P02
}
