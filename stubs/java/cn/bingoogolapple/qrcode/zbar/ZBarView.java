/*
 * Stand-in for the BGAQRCode scan view library (cn.bingoogolapple.qrcode), which no registry
 * serves: the members this project calls. Frames come from the camera (android.hardware.Camera)
 * and are decoded by the ZBar stand-in, which uses the served ZXing.
 */
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/** The scan view that reads every symbology with the ZBar scanner. */
public class ZBarView extends QRCodeView {
    private final ImageScanner scanner = new ImageScanner();

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanner.setConfig(0, Config.ENABLE, 1);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        Image image = new Image(width, height, "Y800");
        image.setData(data);
        if (scanner.scanImage(image) == 0) {
            return null;
        }
        for (Symbol symbol : scanner.getResults()) {
            return symbol.getData();
        }
        return null;
    }
}
