package com.caldanor.lovehealthy.bean;

/**
 * Text of a card code.
 */
public class QRCodeBean {

    private String barcode;

    public String getBarcode() {
        return barcode;
    }
}
