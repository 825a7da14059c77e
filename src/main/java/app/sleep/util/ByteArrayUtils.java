package app.sleep.util;

/**
 * Converts the per-record int series to the array types that the analysis algorithms take.
 */
public class ByteArrayUtils {

    /**
     * Keeps the low 8 bits of each value, so the algorithm reads 0..255 back.
     */
    public static byte[] toByteArray(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /**
     * Keeps the low 16 bits of each value.
     */
    public static char[] toCharArray(int[] values) {
        char[] chars = new char[values.length];
        for (int i = 0; i < values.length; i++) {
            chars[i] = (char) values[i];
        }
        return chars;
    }
}
