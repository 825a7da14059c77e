/*
 * Stand-in for the BGAQRCode scan view library (cn.bingoogolapple.qrcode), which no registry
 * serves: the members this project calls. Frames come from the camera (android.hardware.Camera)
 * and are decoded by the ZBar stand-in, which uses the served ZXing.
 */
package cn.bingoogolapple.qrcode.zbar;

import net.sourceforge.zbar.Symbol;

/** The symbologies, each with its ZBar symbol id. */
public enum BarcodeFormat {
    NONE(Symbol.NONE), PARTIAL(Symbol.PARTIAL), EAN8(Symbol.EAN8), UPCE(Symbol.UPCE), ISBN10(Symbol.ISBN10),
    UPCA(Symbol.UPCA), EAN13(Symbol.EAN13), ISBN13(Symbol.ISBN13), I25(Symbol.I25), DATABAR(Symbol.DATABAR),
    DATABAR_EXP(Symbol.DATABAR_EXP), CODABAR(Symbol.CODABAR), CODE39(Symbol.CODE39), PDF417(Symbol.PDF417),
    QRCODE(Symbol.QRCODE), CODE93(Symbol.CODE93), CODE128(Symbol.CODE128);

    private final int id;

    BarcodeFormat(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
