package com.android.mltcode.blecorelib.cmd;

import com.android.mltcode.blecorelib.listener.CommandCallback;

import java.util.UUID;

/**
 * One command to the band: the bytes and the characteristic they go to. A command whose service, characteristic
 * or type is not given goes as a write to the band's command characteristic.
 */
public class Command {
    public UUID serviceUuid;
    public UUID characteristicUuid;
    public CommandType type;
    public byte[] data;
    /** Hears whether a single frame, sent later from the frame queue, was written; null when no one asks. */
    public CommandCallback callback;

    public Command(byte[] data) {
        this.data = data;
    }

    public enum CommandType {
        WRITE,
        READ
    }
}
