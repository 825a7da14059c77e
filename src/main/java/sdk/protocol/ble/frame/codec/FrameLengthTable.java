package sdk.protocol.ble.frame.codec;

/**
 * The payload lengths of the device's answers to the phone's reads, by head: status (57) the 7 output bytes,
 * battery (60) one byte of percent, hardware (64) and software (66) versions a little-endian short.
 */
public class FrameLengthTable {

    public static byte lengthOf(short head) {
        switch (head) {
            case 57:
                return 7;
            case 60:
                return 1;
            case 64:
            case 66:
                return 2;
            default:
                return 0;
        }
    }
}
