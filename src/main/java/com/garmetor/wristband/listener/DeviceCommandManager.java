package com.garmetor.wristband.listener;

/**
 * Answers per-command-id queries and keeps the registered WristbandEventListener instances.
 */
public interface DeviceCommandManager {

    boolean isReady();

    boolean isCommandEnabled(int commandId);

    boolean supportsCommand(int commandId);

    void addListener(WristbandEventListener listener);

    void removeListener(WristbandEventListener listener);

    /** Starts the real-time measuring of a type (0 to 4); the values come to onResultHealthyRealTimeData. */
    boolean openHealthyRealTimeData(int type);

    boolean closeHealthyRealTimeData(int type);

    /** Reads the band's stored records; they come to the onSyncData callbacks. */
    boolean syncData();
}
