package com.torvolio.temp.connector.cache.protocol.parser;

import com.torvolio.temp.connector.bean.TempRecord;
import com.torvolio.temp.connector.cache.util.CommandCodec;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Battery: [percent, charging 1 or 0]. Serial and hardware version: text. A temperature: hundredths of a °C,
 * two bytes, low byte first; a read of a P02's temperature gives its records so (see CommandCodec).
 */
public class DefaultResponseParser implements ResponseParser {
    @Override
    public Integer parseBattery(byte[] data) {
        return data[0] & 0xFF;
    }

    @Override
    public boolean parseCharging(byte[] data) {
        return data[1] == 1;
    }

    @Override
    public String parseSerial(byte[] data) {
        return new String(data, StandardCharsets.US_ASCII);
    }

    @Override
    public String parseHardVersion(byte[] data) {
        return new String(data, StandardCharsets.US_ASCII);
    }

    @Override
    public float parseCurrentTemp(byte[] data) {
        return ((data[0] & 0xFF) | data[1] << 8) / 100f;
    }

    @Override
    public List<TempRecord> parseRecords(byte[] data) {
        return CommandCodec.parseRecords(data, false);
    }
}
