package com.caldanor.lovehealthy.bean;

/**
 * Person behind a scanned authorisation code: name, ID number, relation, gender, nation, photo.
 */
public class ScanCodeBean {

    private String ren;
    private String idc;
    private String rel;
    private String gen;
    private String nan;
    private String pho;

    public String getRen() {
        return ren;
    }

    public String getIdc() {
        return idc;
    }

    public String getRel() {
        return rel;
    }

    public String getGen() {
        return gen;
    }

    public String getNan() {
        return nan;
    }

    public String getPho() {
        return pho;
    }
}
