package com.torvolio.temp.connector.cache.protocol.command;

/**
 * Where the patch keeps what BleConnector reads, writes and hears: services and characteristics, as UUIDs.
 */
public interface CommandProvider {
    String getServiceUuid();

    String getInfoServiceUuid();

    String getSerialUuid();

    String getHardVersionUuid();

    String getCacheUuid();

    String getTempUuid();

    String getBatteryUuid();

    String getWriteUuid();
}
