package com.torvolio.temp.connector.cache.protocol.command;

/**
 * The patch's own service holds the cache (notify), the temperature (notify, and read for P02), the battery
 * (notify) and the command characteristic (write); serial and hardware version are in the standard Device
 * Information service.
 */
public class DefaultCommandProvider implements CommandProvider {
    private static final String PATCH = "-2b6c-4d1e-9f3a-7c4b1d2e3f10";

    @Override
    public String getServiceUuid() {
        return "5e7a0001" + PATCH;
    }

    @Override
    public String getInfoServiceUuid() {
        return "0000180a-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getSerialUuid() {
        return "00002a25-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getHardVersionUuid() {
        return "00002a27-0000-1000-8000-00805f9b34fb";
    }

    @Override
    public String getCacheUuid() {
        return "5e7a0002" + PATCH;
    }

    @Override
    public String getTempUuid() {
        return "5e7a0003" + PATCH;
    }

    @Override
    public String getBatteryUuid() {
        return "5e7a0004" + PATCH;
    }

    @Override
    public String getWriteUuid() {
        return "5e7a0005" + PATCH;
    }
}
