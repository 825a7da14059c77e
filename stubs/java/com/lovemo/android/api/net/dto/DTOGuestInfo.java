/*
 * Replacement for the lovemo scale SDK (com.lovemo), which no registry serves: the members this project
 * calls. MoSDK takes a client token from the lovemo cloud (a sign-in service, here a plain stand-in that
 * grants one to any client with an id and a secret) and reads the scale over Bluetooth (BleScannerJB).
 */
package com.lovemo.android.api.net.dto;

/** A guest on the scale. */
public class DTOGuestInfo {
    public enum Gender {
        MALE
    }
}
