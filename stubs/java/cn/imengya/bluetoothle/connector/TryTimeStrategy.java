/*
 * Replacement for the BLE helper library cn.imengya.bluetoothle, which no registry serves: the members the
 * wristband SDK (com.garmetor.wristband) calls, on Android's Bluetooth LE scanner.
 */
package cn.imengya.bluetoothle.connector;

/** How often, and after how long, a failed connection attempt is tried again. */
public interface TryTimeStrategy {
    /**
     * The milliseconds to wait before try number {@code tryTimes} (1 for the first retry), or a negative number
     * to give up.
     */
    long getTryTime(int tryTimes);
}
