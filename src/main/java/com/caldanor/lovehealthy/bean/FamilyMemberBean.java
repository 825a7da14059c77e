package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

/**
 * A person the account may act for: birthday (yyyyMMdd), gender (MALE/FEMALE), ID number, relation code ("01" is
 * the holder), relation text, relation type (SELF, FATHER, ...), name, relation id.
 */
public class FamilyMemberBean implements Serializable {

    private String bir;
    private String gen;
    private String idc;
    private String rcode;
    private String rdesc;
    private String rel;
    private String ren;
    private String rid;

    public String getBir() {
        return bir;
    }

    public void setBir(String bir) {
        this.bir = bir;
    }

    public String getGen() {
        return gen;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public String getRdesc() {
        return rdesc;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getRen() {
        return ren;
    }

    public void setRen(String ren) {
        this.ren = ren;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
