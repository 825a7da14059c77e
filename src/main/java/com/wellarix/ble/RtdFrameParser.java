package com.wellarix.ble;

import java.text.DecimalFormat;

/**
 * Turns a received frame into a display string and builds two outgoing frames. parseFrame checks
 * the frame with FrameCodec, returns "Rtd crc error." when that fails, keeps "Rcv Invalid data..."
 * for unknown ids, and otherwise hands off to a formatter chosen by the command byte. The six
 * acknowledgement ids share parseSetStatus, whose static failure counter persists across calls, so
 * the answer to one acknowledgement depends on those before it. BluetoothLeService acts on the
 * isarah result strings.
 */
public class RtdFrameParser {
    /**
     * Static, so it is shared across all frames and callers; it is reset by any success and by the
     * fourth failure.
     */
    private static int failCount = 0;

    public static String parseFrame(byte[] dataArray) {
        // Returns null for an empty array; a null array throws.
        if (dataArray.length == 0) {
            return null;
        }
        String result = "Rcv Invalid data...";
        if (FrameCodec.isValidFrame(dataArray)) {
            // isValidFrame rejects ids with the top bit set, so only 0x00 to 0x7F reach this
            // switch.
            switch (dataArray[0]) {
                case 0x00:
                    result = parseProductName(dataArray);
                    break;
                case (byte) 0x01:
                    result = parseFloatValue(dataArray);
                    break;
                case (byte) 0x02:
                    result = parseFirmwareVersion(dataArray);
                    break;
                case (byte) 0x03:
                    result = parseHardwareVersion(dataArray);
                    break;
                case (byte) 0x04:
                    result = parseDeviceId(dataArray);
                    break;
                case (byte) 0x05: //timestamp
                    result = parseTimestamp(dataArray);
                    break;
                case (byte) 0x06:
                    result = parseChipId(dataArray);
                    break;
                case (byte) 0x07:
                    result = parseSerialNumber(dataArray);
                    break;
                case (byte) 0x08:
                    result = parseReversedAscii(dataArray);
                    break;

                case (byte) 0x09: //temperature
                    result = parseTemperature(dataArray);
                    break;

                case (byte) 0x0b:
                    result = parsePercentage(dataArray);
                    break;

                case (byte) 0x0d:
                    result = parseStatusText(dataArray);
                    break;

                case (byte) 0x0e:
                    result = parseModelName(dataArray);
                    break;

                case (byte) 0x45: //set time
                    result = parseAckTwo(dataArray);
                    break;
                case (byte) 0x46:
                    result = parseAckSix(dataArray);
                    break;
                case (byte) 0x47:
                    result = parseAckOne(dataArray);
                    break;

                case (byte) 0x48:
                    result = parseAckFour(dataArray);
                    break;
                case (byte) 0x4d:
                    result = parseAckThree(dataArray);
                    break;

                case (byte) 0x4e:
                    result = parseAckFive(dataArray);
                    break;


                default:
                    break;
            }
        } else {
            result = "Rtd crc error.";
        }

        return result;
    }

    private static String parsePercentage(byte[] dataArray) {
        // The reversed payload is read as base-16 hex: payload 32 gives 50, shown as "50%". Values
        // above 0x7FFFFFFF throw NumberFormatException.
        return String.valueOf(Integer.parseInt(ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray)), 16)) + "%";
    }


    private static String parseModelName(byte[] dataArray) {
        return ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray));

    }

    /**
     * Like the other hex formatters here, this returns the payload reversed, so bytes 01 02 03
     * come out as 03 02 01.
     */
    private static String parseDeviceId(byte[] dataArray) {
        return ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray));

    }

    private static String parseFirmwareVersion(byte[] dataArray) {
        return ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray));
    }

    private static String parseHardwareVersion(byte[] dataArray) {
        return ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray));
    }

    private static String parseChipId(byte[] dataArray) {
        return ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray));
    }

    private static String parseProductName(byte[] dataArray) {
        return ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray));
    }

    private static String parseReversedAscii(byte[] dataArray) {
        // Swaps the two bytes within each pair but keeps the pairs in order: 11 22 33 44 becomes
        // 22 11 44 33. The length check guards the reads up to index 5.
        if (dataArray.length < 6) {
            return "Rcv Invalid data...";
        }
        byte[] tempArray = new byte[4];
        tempArray[0] = dataArray[3];
        tempArray[1] = dataArray[2];
        tempArray[2] = dataArray[5];
        tempArray[3] = dataArray[4];

        return ByteUtils.bytesToHex(tempArray);
    }

    private static String parseSerialNumber(byte[] dataArray) {
        return ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray));
    }

    private static String parseTemperature(byte[] dataArray) {
        // The value is read in hundredths: payload bytes 42 0E reverse to 0E42, which is 3650,
        // formatted as "36.50℃".
        int rcv_temp = Integer.parseInt(ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray)), 16);
        DecimalFormat df = new DecimalFormat("######0.00");
        double realtemp = (double) rcv_temp / 100;
        String temperaturedata = df.format(realtemp) + "℃";
        return temperaturedata;
    }

    private static String parseFloatValue(byte[] dataArray) {
        // The payload is kept in wire order and read from offset 0, in whatever byte order
        // bytesToFloat assumes.
        int valueLength = dataArray[1] - 1;
        byte[] valueArray = new byte[valueLength];
        for (int i = 0; i < valueLength; i++) {
            valueArray[i] = dataArray[2 + i];
        }
        return Float.toString(ByteUtils.bytesToFloat(valueArray, 0));
    }

    private static String parseTimestamp(byte[] dataArray) {
        if (dataArray.length < 6) {
            return "Rcv Invalid data...";
        }
        // Bytes 2 to 5 are reversed into one int of seconds; multiplying by 1000L makes the
        // product a long, so milliseconds do not overflow int.
        byte[] reversedArray = new byte[4];
        reversedArray[0] = dataArray[5];
        reversedArray[1] = dataArray[4];
        reversedArray[2] = dataArray[3];
        reversedArray[3] = dataArray[2];

        int seconds = ByteUtils.bytesToInt(reversedArray);
        return TimeUtil.formatTimestamp(seconds * 1000L);
    }

    private static String parseStatusText(byte[] dataArray) {
        return ByteUtils.bytesToHex(FrameCodec.extractPayloadReversed(dataArray));
    }

    private static String parseAckOne(byte[] dataArray) {
        return parseSetStatus(dataArray);
    }

    private static String parseAckTwo(byte[] dataArray) {
        return parseSetStatus(dataArray);
    }

    private static String parseAckThree(byte[] dataArray) {
        return parseSetStatus(dataArray);
    }

    private static String parseAckFour(byte[] dataArray) {
        return parseSetStatus(dataArray);
    }

    private static String parseAckFive(byte[] dataArray) {
        return parseSetStatus(dataArray);
    }

    private static String parseAckSix(byte[] dataArray) {
        return parseSetStatus(dataArray);
    }

    private static String parseSetStatus(byte[] dataArray) {
        // Byte 1 is the length byte and byte 2 the first payload byte. Failure is only length 2
        // with value 0, and any other acknowledgement counts as success. Three failures in a row
        // return SetFailed with the count at 3; the fourth returns WriteError and resets the count
        // to 0.
        byte setStatus = dataArray[1];
        byte value = dataArray[2];
        if (setStatus == (byte) 0x02 && value == (byte) 0x00) {
            failCount++;
            if (failCount < 4) {
                return "isarahSetFailed";
            } else {
                failCount = 0;
                return "isarahWriteError";
            }
        } else {
            failCount = 0;
            return "isarahSetSucceed";
        }
    }

    public static byte[] buildConfigCommand(byte[] timestampBytes) {
        // Id 0x45 with a 4-byte payload gives a 7-byte frame whose length byte is 5.
        return FrameCodec.buildFrame((byte) 0x45, timestampBytes);
    }

    public static byte[] buildQueryCommand() {
        // Id 0x09 with no payload; parseFrame sends replies with that id to parseTemperature.
        return FrameCodec.buildCommandFrame((byte) 0x09);
    }
}
