/*
 * Operations that turn one received byte array into a byte, integer, temperature list or text.
 */
package com.torvolio.ecgcard.connector.parser;

import java.util.List;

public interface PacketParser {

    int parseFirstByte(byte[] value);

    int parseBinaryInt(byte[] value);

    List<Float> parseTempList(byte[] value);

    String parseText(byte[] value);

    int parseLittleEndianInt(byte[] value);
}
