/*
 * Builds and checks command frames laid out as command id, a length byte equal to payload length
 * plus one, the payload, then a checksum at index length byte plus one, computed over every byte
 * before it. Bulk-data frames are checked against a marker instead.
 */
package com.wellarix.ble;

public class FrameCodec {

    public static byte[] buildCommandFrame(byte commandId) {
        // No payload, so the length byte is 1 and the checksum covers the first two bytes.
        byte[] frame = new byte[3];
        frame[0] = commandId;
        frame[1] = 1;
        frame[2] = ChecksumUtil.checksum(frame, 0, frame.length - 1);
        return frame;
    }

    public static byte[] extractPayloadReversed(byte[] dataArray) {
        int valueLength = dataArray[1] - 1;
        byte[] payloadArray = new byte[valueLength];

        for (int i = 0; i < valueLength; i++) {
            // Output index i takes input index valueLength + 1 - i, so [id, 3, a, b, cs] gives
            // valueLength 2 and the result [b, a].
            payloadArray[i] = dataArray[valueLength + 1 - i];
        }

        return payloadArray;
    }

    public static boolean isValidFrame(byte[] dataArray) {
        if (dataArray != null && dataArray.length > 1) {
            // A length byte of 3 puts the checksum at index 4 and needs at least 5 bytes; a
            // negative length byte gives an index below 2 and is rejected.
            int checksumIndex = dataArray[1] + 1;
            if (checksumIndex < 2 || checksumIndex >= dataArray.length) {
                return false;
            }
            if (ChecksumUtil.checksum(dataArray, 0, checksumIndex) == dataArray[checksumIndex]) {
                // Ids with the top bit set are rejected even when the checksum matches.
                if ((dataArray[0] & 128) == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    public static byte[] buildFrame(byte commandId, byte[] sourceArray) {
        byte[] frameArray = new byte[sourceArray.length + 3];
        frameArray[0] = commandId;
        // The & 255 keeps the low 8 bits, so payloads over 254 bytes wrap the length byte.
        frameArray[1] = (byte) (sourceArray.length + 1 & 255);
        for (int i = 0; i < sourceArray.length; i++) {
            frameArray[2 + i] = sourceArray[i];
        }
        frameArray[frameArray.length - 1] = ChecksumUtil.checksum(frameArray, 0, frameArray.length - 1);
        return frameArray;
    }

    public static boolean isValidBigDataFrame(byte[] dataArray) {
        if (dataArray == null || dataArray.length == 0) return false;

        String temp = ByteUtils.bytesToHex(dataArray);
        // The last "5AA5" starting at an even hex offset is byte-aligned; a match at hex index 8
        // means byte 4, so bytes 0 to 5 are checksummed and compared with byte 6.
        int markerIndex = temp.lastIndexOf("5AA5");
        while (markerIndex > 0 && markerIndex % 2 != 0) {
            markerIndex = temp.lastIndexOf("5AA5", markerIndex - 1);
        }
        if (markerIndex < 0) {
            return false;
        }
        int finalLength = markerIndex / 2 + 2;
        if (finalLength >= dataArray.length) {
            return false;
        }
        byte[] finalArray = new byte[finalLength];
        for (int i = 0; i < finalArray.length; i++) {
            finalArray[i] = dataArray[i];
        }

        return ChecksumUtil.checksum(finalArray, 0, finalArray.length) == dataArray[finalArray.length];
    }
}
