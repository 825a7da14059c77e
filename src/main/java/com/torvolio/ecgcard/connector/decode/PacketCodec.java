/*
 * Converts raw packet bytes into numbers. Bytes are first expanded to a string of '0' and '1'
 * characters, most significant bit first, and fixed bit ranges are then cut out, parsed and
 * scaled. Temperature lists come from twelve 12-bit fields whose bit order is reversed before
 * parsing. The two-byte decoders take the first byte as the low byte. A field that fails to decode
 * is caught and yields 0 instead of throwing.
 */
package com.torvolio.ecgcard.connector.decode;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PacketCodec {

    /**
     * 解析12个温度值
     */
    public static List<Float> decodeTemps(String buffer) {
        // Reads bits 16 to 159 of the string, so all twelve slots fill only from 20 or more bytes;
        // a slot that runs past the end throws inside decodeTempAt and becomes 0.
        List<Float> tempList = new ArrayList<>(12);
        for (int i = 0; i < 12; i++) {
            tempList.add(decodeTempAt(buffer, i));
        }

        return tempList;
    }

    private static float decodeTempAt(String buffer, int index) {
        float result = 0;
        try {
            // Slot i spans bits 16+12i up to 28+12i, so i = 1 takes bits 28 to 39. Reversing the
            // slice makes its last bit the most significant one.
            String temp = buffer.substring(16 + 12 * index, 16 + 12 * (index + 1));
            temp = reverseString(temp);
            int tempInt = parseBinary(temp);

            result = toTemperature(tempInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String reverseString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        char[] strArray = str.toCharArray();
        reverseChars(strArray, 0, str.length());
        return new String(strArray);
    }

    private static void reverseChars(char[] strArray, int i, int length) {
        for (int j = 0; j < (length - i) / 2; j++) {
            char b = strArray[i + j];
            strArray[i + j] = strArray[length - j - 1];
            strArray[length - j - 1] = b;
        }
    }

    /**
     * Empty or non-binary input gives 0 instead of an exception.
     */
    private static int parseBinary(String binaryString) {
        int result = 0;
        try {
            result = Integer.parseInt(binaryString, 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String toBinaryString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Adding 0x100 always yields nine digits, and dropping the first leaves eight with
            // leading zeros: byte 5 becomes 100000101 and then 00000101, and -1 becomes 11111111.
            builder.append(Integer.toBinaryString((b & 0xFF) + 0x100).substring(1));
        }
        return builder.toString();
    }

    /**
     * Scales a 12-bit count: 2048 gives 5 × (2048 × 4.3 / 4096 − 1.27) = 5 × 0.88 = 4.4, and 0
     * gives −6.35.
     */
    private static float toTemperature(int value) {
        return 5 * (value * 4.3f / 4096 - 1.27f);
    }

    public static double decodeTemperature(byte[] value) {
        // The first byte is the low part and the second the high part, so {0x10, 0x01} gives 16 +
        // 1 × 256 = 272; a part whose byte is missing counts as 0.
        return decodeLowByte(toBinaryString(value)) + decodeHighByte(toBinaryString(value)) * 256;
    }

    private static double decodeLowByte(String binaryString) {
        double result = 0;
        try {
            result = parseBinary(binaryString.substring(0, 8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static double decodeHighByte(String binaryString) {
        double result = 0;
        try {
            result = parseBinary(binaryString.substring(8, 16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads only the first two bytes, low byte first, so the result is 0 to 65535, with {0x34,
     * 0x12} giving 0x1234. The zeroed third and fourth positions add nothing, and arrays shorter
     * than two bytes throw.
     */
    public static int decodeInt24(byte[] value) {
        byte[] data = new byte[4];
        data[0] = value[0];
        data[1] = value[1];
        data[2] = 0x0;
        data[3] = 0x0;

        int result = (data[0] & 0xff) | ((data[1] << 8) & 0xff00) // | 表示安位或
                | ((data[2] << 24) >>> 8) | (data[3] << 24);

        return result;
    }

}
