package com.garmetor.wristband.ble.transport;

/** What the band's link reports to the protocol layer, on the main thread. */
public abstract class TransportCallback {

    /** The link is set up (service found, notifications on) and the connection sequence can start. */
    public abstract void onDisconnected();

    /** The connection attempt failed for good, with this GATT status. */
    public abstract void onStateChanged(int state);

    /** A note on the link's progress, for logs. */
    public abstract void onMessage(String message);

    /** Bytes the band sent on its data channel. */
    public abstract void onRawDataReceived(byte[] data);

    /** A frame the band sent on its command channel. */
    public abstract void onPacketReceived(byte[] data);

    /** The link went down: {@code connected} is false, {@code fromUser} whether disconnect() asked for it. */
    public abstract void onToggle(boolean connected, boolean fromUser);

    /** A frame was written to the band, or could not be. */
    public abstract void onPacketSent(boolean success, byte[] data);
}
