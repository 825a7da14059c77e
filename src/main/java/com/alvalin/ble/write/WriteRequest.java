/*
 * Holds a command name and its payload bytes for DeviceWriter to send. toString prints the bytes
 * as signed decimals, such as [1, -2], unlike the hex logging in DeviceWriter.
 */
package com.alvalin.ble.write;

import com.alvalin.future.Promise;

import java.util.Arrays;

public class WriteRequest {
    private final String command;
    private final byte[] data;
    private final Promise<Void> promise;

    public WriteRequest(String command, byte[] data) {
        this.command = command;
        this.data = data;
        this.promise = null;
    }


    public byte[] getData() {
        return data;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return "cmd: " + command + ", value: " + Arrays.toString(data);
    }
}
