/*
 * Converts between ints, floats and byte arrays and renders bytes as uppercase hex.
 */
package com.wellarix.ble;

public class ByteUtils  {

    private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    /**
     * Big-endian: 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(int i){
        byte[] targets = new byte[4];
        targets[0] = (byte)(i>>24 & 0xFF);
        targets[1] = (byte)(i>>16 & 0xff);
        targets[2] = (byte)(i>>8 & 0xff);
        targets[3] = (byte)(i & 0xff);
        return targets;
    }

    public static String bytesToHex(byte[] bytes){
        int count = bytes.length;
        byte[] buf = new byte[count * 2];
        int k = 0;
        for (int i = 0; i < count; i++) {
            // Masking after the shift drops sign extension: byte -1 gives "FF".
            buf[k++] = HEX_DIGITS[bytes[i] >> 4 & 0x0f];
            buf[k++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(buf);
    }

    /**
     * Reads the first four bytes big-endian; shorter arrays throw.
     */
    public static int bytesToInt(byte[] bArr){
        int ret = 0;
        for (int i=0; i<4; i++) {
            ret += (bArr[i] & 0xFF) << (8*( 3 - i) );
        }
        return ret;
    }

    /**
     * Reads four bytes little-endian from index as IEEE bits; each mask clears sign extension,
     * e.g. {0, 0, 0x80, 0x3F} gives 0x3F800000, which is 1.0f.
     */
    public static float bytesToFloat(byte data[] , int index) {
        int l = 0;
        l = data[index + 0];
        l &= 0xff;
        l |= ((long) data[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) data[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) data[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }
}
