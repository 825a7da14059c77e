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
}
