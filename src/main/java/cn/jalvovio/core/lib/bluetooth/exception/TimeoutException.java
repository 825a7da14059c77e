package cn.jalvovio.core.lib.bluetooth.exception;

/** A scan or connection attempt that ended without finding the device. */
public class TimeoutException extends Exception {
    public TimeoutException() {
        super("timeout");
    }
}
