package app.sleep.listener;

/**
 * A sleep device as its callbacks name it: the Device that each connection change and result comes from.
 */
public interface SleepDeviceApi {

    Device getDevice();
}
