/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), which no registry serves: the
 * members this project calls, decoding in Java with the served ZXing instead of native code.
 */
package net.sourceforge.zbar;

import java.util.ArrayList;

/** The codes found by the last ImageScanner.scanImage. */
public class SymbolSet extends ArrayList<Symbol> {
}
