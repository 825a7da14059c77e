/*
 * Stand-in for the BGAQRCode scan view library (cn.bingoogolapple.qrcode), which no registry
 * serves: the members this project calls. Frames come from the camera (android.hardware.Camera)
 * and are decoded by the ZBar stand-in, which uses the served ZXing.
 */
package cn.bingoogolapple.qrcode.core;

/** Which symbologies a scanner looks for. */
public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, CUSTOM
}
