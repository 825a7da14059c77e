/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), which no registry serves: the
 * members this project calls, decoding in Java with the served ZXing instead of native code.
 */
package net.sourceforge.zbar;

import java.nio.charset.StandardCharsets;

/** One decoded code: its symbology (the constants below) and its text. */
public class Symbol {
    public static final int NONE = 0;
    public static final int PARTIAL = 1;
    public static final int EAN8 = 8;
    public static final int UPCE = 9;
    public static final int ISBN10 = 10;
    public static final int UPCA = 12;
    public static final int EAN13 = 13;
    public static final int ISBN13 = 14;
    public static final int I25 = 25;
    public static final int DATABAR = 34;
    public static final int DATABAR_EXP = 35;
    public static final int CODABAR = 38;
    public static final int CODE39 = 39;
    public static final int PDF417 = 57;
    public static final int QRCODE = 64;
    public static final int CODE93 = 93;
    public static final int CODE128 = 128;

    private final int type;
    private final String data;

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public byte[] getDataBytes() {
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
