package app.galtenex.listener;

/**
 * Hears how the connection of a device to the Wi-Fi ends: the device answered with its id, or the link failed.
 */
public interface ConnectingStatusListener {
    void onReceiveSuccess(String deviceId);

    void onFailure();
}
