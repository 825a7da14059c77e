/*
 * Stand-in for the ZBar barcode library (net.sourceforge.zbar), which no registry serves: the
 * members this project calls, decoding in Java with the served ZXing instead of native code.
 */
package net.sourceforge.zbar;

/**
 * An image to scan: "RGB4" (one ARGB int a pixel, setData(int[])) or "Y800" (one grey byte a
 * pixel, setData(byte[]); a camera's NV21 frame starts with exactly that plane).
 */
public class Image {
    final int width;
    final int height;
    final String format;
    int[] pixels;
    byte[] grey;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(int[] data) {
        pixels = data;
    }

    public void setData(byte[] data) {
        grey = data;
    }

    /** Only "Y800" is supported: the grey level of each RGB4 pixel. */
    public Image convert(String format) {
        if (!"Y800".equals(format)) {
            throw new UnsupportedOperationException(format);
        }
        Image image = new Image(width, height, format);
        if (grey != null) {
            image.grey = grey;
            return image;
        }
        image.grey = new byte[width * height];
        for (int i = 0; i < image.grey.length; i++) {
            int p = pixels[i];
            image.grey[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        return image;
    }
}
