package com.torvolio.temp.connector.api;

import com.torvolio.temp.connector.bean.TempRecord;

import java.util.List;

/**
 * Hears what a connected patch tells: its battery, charging, serial and hardware version, the records it kept
 * while disconnected (their total first), and its live temperature. A subclass overrides what it needs.
 */
public abstract class CacheListener {
    /** Live temperatures of a patch that is polled, as records. */
    public void receiveRecords(List<TempRecord> records) {
    }

    /** Battery level, percent. */
    public void receiveBattery(Integer battery) {
    }

    /** The records that the patch kept while disconnected, once all are read. */
    public void receiveCacheTemp(List<TempRecord> records) {
    }

    public void receiveCacheTotal(Integer total) {
    }

    public void receiveCharge(boolean isCharge) {
    }

    /** Live temperature of a patch that notifies it, °C. */
    public void receiveCurrentTemp(float temp) {
    }

    public void receiveHardVersion(String version) {
    }

    public void receiveSerial(String serial) {
    }
}
