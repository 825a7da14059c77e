/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), which no registry serves: the
 * members this project calls, decoding in Java with the served ZXing instead of native code.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Finds a code of the enabled symbologies in a Y800 image. The density settings are accepted and
 * ignored: ZXing looks at every pixel.
 */
public class ImageScanner {
    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<>();
    private final Set<BarcodeFormat> enabled = EnumSet.noneOf(BarcodeFormat.class);
    private final SymbolSet results = new SymbolSet();

    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        // ISBN10 and ISBN13 share EAN_13 with EAN13, so enabling any one of them enables EAN-13
        // decoding and disabling any one disables it. symbolOf also reports every EAN-13 as EAN13,
        // its first key. ZBar reports ISBN codes under their own types and keeps each setting
        // apart.
        FORMATS.put(Symbol.ISBN10, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.ISBN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.DATABAR_EXP, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.PDF417, BarcodeFormat.PDF_417);
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    /** With Config.ENABLE, symbol 0 stands for every symbology. */
    public void setConfig(int symbol, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        for (Map.Entry<Integer, BarcodeFormat> entry : FORMATS.entrySet()) {
            if (symbol == 0 || symbol == entry.getKey()) {
                if (value != 0) {
                    enabled.add(entry.getValue());
                } else {
                    enabled.remove(entry.getValue());
                }
            }
        }
    }

    /** Returns how many codes were found (0 or 1); they are in getResults(). */
    public int scanImage(Image image) {
        results.clear();
        if (enabled.isEmpty()) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, enabled);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.convert("Y800").grey,
                image.width, image.height, 0, 0, image.width, image.height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.add(new Symbol(symbolOf(result.getBarcodeFormat()), result.getText()));
        } catch (NotFoundException e) {
            return 0;
        }
        return results.size();
    }

    private static int symbolOf(BarcodeFormat format) {
        for (Map.Entry<Integer, BarcodeFormat> entry : FORMATS.entrySet()) {
            if (entry.getValue() == format) {
                return entry.getKey();
            }
        }
        return Symbol.NONE;
    }

    public SymbolSet getResults() {
        return results;
    }
}
