/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), which no registry serves: the
 * members this project calls, decoding in Java with the served ZXing instead of native code.
 */
package net.sourceforge.zbar;

/** Settings for ImageScanner.setConfig. */
public class Config {
    public static final int ENABLE = 0;
    public static final int X_DENSITY = 256;
    public static final int Y_DENSITY = 257;
}
