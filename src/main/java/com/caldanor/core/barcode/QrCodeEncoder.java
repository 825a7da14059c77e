/*
 * Renders a string as a black-on-white QR code bitmap of the requested size using ZXing's
 * QRCodeWriter with a UTF-8 character-set hint. It returns null for null or empty input and when
 * ZXing throws WriterException.
 */
package com.caldanor.core.barcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.Map;

public class QrCodeEncoder {
    public static Bitmap encodeQrCode(String url, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
            // Pixels are stored row by row at y * width + x; with width 200, module (5, 2) lands
            // at index 405, and set bits become opaque black while clear bits become opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
