package com.torvolio.temp.connector.api;

/**
 * One thermometer patch's connection.
 */
public interface BleConnectorApi {
    void connect(ConnectListener listener, CacheListener cacheListener);

    void disconnect();

    /** Records per page when the patch's cache is read. */
    void setPageSize(int size);
}
