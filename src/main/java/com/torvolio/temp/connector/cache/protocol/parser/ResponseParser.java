/*
 * Turns the raw bytes read from a patch's characteristics into values; DefaultResponseParser
 * implements it.
 */
package com.torvolio.temp.connector.cache.protocol.parser;

import com.torvolio.temp.connector.bean.TempRecord;

import java.util.List;

/**
 * Reads the values that the patch gives.
 */
public interface ResponseParser {
    Integer parseBattery(byte[] data);

    /**
     * Takes the same battery bytes as parseBattery; DefaultResponseParser reads charging from the
     * second byte.
     */
    boolean parseCharging(byte[] data);

    String parseSerial(byte[] data);

    String parseHardVersion(byte[] data);

    float parseCurrentTemp(byte[] data);

    List<TempRecord> parseRecords(byte[] data);
}
