package com.sellarel.mcloud.background.abHelper;

/**
 * A command for a device: its type (the command id, which the device's answer carries as its channel), the
 * bytes that go with it, and whether it is urgent (an urgent command waits in a queue of one, the newest
 * replacing the one before).
 */
public class Command {
    public int type;
    public byte[] payload;
    public boolean urgent;

    public Command(int type, byte[] payload) {
        this(type, payload, false);
    }

    public Command(int type, byte[] payload, boolean urgent) {
        this.type = type;
        this.payload = payload;
        this.urgent = urgent;
    }
}
