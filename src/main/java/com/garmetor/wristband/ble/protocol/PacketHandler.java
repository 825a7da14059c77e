/*
 * Hooks offered to a registered handler first; returning true from any of them stops later
 * handlers and the default listener.
 */
package com.garmetor.wristband.ble.protocol;

public interface PacketHandler {
    boolean handleCompletion();

    boolean handleNotifyPacket(boolean z, Frame frame, FrameItem frameItem);

    boolean handlePacket(Frame frame, FrameItem frameItem);

    boolean handleStatus(int i);

    boolean handleToggle(boolean z, boolean z2);
}
