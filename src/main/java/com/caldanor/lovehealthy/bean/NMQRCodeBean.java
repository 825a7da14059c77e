/*
 * Holds a health-card code reply: returnCode and returnDesc report the outcome, and datas carries
 * the code text in qrCode. datas may be null, so returnCode is the thing to check before reading
 * it.
 */
package com.caldanor.lovehealthy.bean;

/**
 * Health-card code: returnCode 0 with the code text in datas.
 */
public class NMQRCodeBean {

    private int returnCode;
    private String returnDesc;
    private DatasBean datas;

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }
    }
}
