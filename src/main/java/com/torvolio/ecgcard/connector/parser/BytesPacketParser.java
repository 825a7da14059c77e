/*
 * Implements PacketParser without state, routing each array through PacketCodec or plain Java
 * conversions.
 */
package com.torvolio.ecgcard.connector.parser;

import com.torvolio.ecgcard.connector.decode.PacketCodec;

import java.util.List;

public final class BytesPacketParser implements PacketParser {

    public BytesPacketParser() {
    }

    @Override
    public final int parseFirstByte(byte[] value) {
        // The byte is sign-extended, so 0xFF returns −1.
        return value[0];
    }

    @Override
    public final int parseBinaryInt(byte[] value) {
        // Parses the whole bit string as one number. An empty array, or four bytes whose top bit
        // is set, cannot fit this parse and throws NumberFormatException.
        return Integer.valueOf(PacketCodec.toBinaryString(value), 2);
    }

    @Override
    public final List<Float> parseTempList(byte[] value) {
        return PacketCodec.decodeTemps(PacketCodec.toBinaryString(value));
    }

    @Override
    public final String parseText(byte[] value) {
        // Decodes with the platform default charset.
        return new String(value);
    }

    @Override
    public final int parseLittleEndianInt(byte[] value) {
        return PacketCodec.decodeInt24(value);
    }
}
