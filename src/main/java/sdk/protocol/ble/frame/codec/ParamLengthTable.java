package sdk.protocol.ble.frame.codec;

/**
 * The payload lengths of the device's answers to reads of its settings, by head: the name (20) 16 bytes,
 * zero-padded; 33 and 34 one byte; 80 to 83 four bytes each.
 */
public class ParamLengthTable {

    public static byte lengthOf(short head) {
        switch (head) {
            case 20:
                return 16;
            case 33:
            case 34:
                return 1;
            case 80:
            case 81:
            case 82:
            case 83:
                return 4;
            default:
                return 0;
        }
    }
}
