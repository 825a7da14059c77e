package com.torvolio.temp.connector;

import com.torvolio.temp.algorithm.TempAlgorithm;
import com.torvolio.temp.connector.api.CacheListener;
import com.torvolio.temp.connector.api.ConnectListener;
import com.torvolio.temp.connector.bean.DeviceType;
import com.torvolio.temp.connector.bean.TempRecord;
import com.torvolio.temp.connector.cache.BleConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's front for one patch: its BleConnector, with the temperature algorithm behind it. The user's
 * ConnectListener and CacheListeners hear the patch through ConnectCallback and DataCallback; live temperatures
 * pass the algorithm (AlgorithmResultListener) on their way to the listeners; a change of the network
 * reconnects the patch (NetworkReceiver). Only the members that those four use.
 */
public class TempConnector {
    static DeviceType deviceType;
    ConnectListener connectListener;
    final List<CacheListener> listeners = new ArrayList<>();
    long syncStartTime;
    int syncOffset;
    int cacheTotal;
    Integer battery;
    String hardVersion;
    private final BleConnector connector;
    private final TempAlgorithm algorithm;

    TempConnector(String address) {
        connector = BleConnector.getInstance(address);
        algorithm = TempAlgorithm.getInstance(address);
        algorithm.setListener(new AlgorithmResultListener(this));
    }

    boolean isConnected() {
        return connector.isConnected();
    }

    void reconnect() {
        connector.connect(new ConnectCallback(this), new DataCallback(this));
    }

    void handleConnected() {
        algorithm.setMode(0);
    }

    void handleDisconnected() {
        algorithm.setMode(2);
    }

    void handleConnectedRecords(List<TempRecord> records) {
        for (TempRecord record : records) {
            algorithm.calculateTemp(record.getTemperature(), records.size());
        }
    }

    void handleDisconnectedRecords(List<TempRecord> records) {
        for (CacheListener listener : listeners) {
            listener.receiveRecords(records);
        }
    }

    void handleCurrentTemp(float temp) {
        algorithm.calculateTemp(temp, 1);
    }

    void handleAlgorithmTemp(float temperature, int half, int index) {
        for (CacheListener listener : listeners) {
            listener.receiveCurrentTemp(temperature);
        }
    }
}
