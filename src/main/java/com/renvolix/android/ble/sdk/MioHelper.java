package com.renvolix.android.ble.sdk;

import java.util.UUID;

/**
 * The Mio device's GATT names and the kinds of message that the phone sends to it.
 */
public class MioHelper {
    public static final UUID MIO_SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    /** Where the phone writes its messages: the kind, then the text in UTF-8, 20 bytes at most in all. */
    public static final UUID MOBILE_MSG_CHARACTERISTIC = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");

    /** An incoming message: the device alerts its wearer with the text, a sender's name or number. */
    public static final byte MOBILE_MSG_ALERT = 1;
}
