/*
 * Holds one person record: a result code and description, a code, the bound user id, name,
 * relation type, gender, nation id, birthday, ID card number, photo, address and mobile. All of
 * these are strings behind plain accessors.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

public class CustomBean implements Serializable{

    /**
     * rCode and rDesc start with a lowercase letter followed by an uppercase one, and code that
     * maps fields by name sees these exact spellings.
     */
    private String rCode;
    private String rDesc;
    private String code;
    private String bindUserId;
    private String realName;
    private String relationType;
    private String gender;
    private String nationId;
    private String birthday;
    private String idCard;
    private String profilePhoto;
    private String address;
    private String mobile;

    /**
     * The accessor names differ from the fields here: getRcode reads rCode and getRdesc reads
     * rDesc.
     */
    public String getRcode() {
        return rCode;
    }

    public void setRcode(String rcode) {
        this.rCode = rcode;
    }

    public String getRdesc() {
        return rDesc;
    }

    public void setRdesc(String rdesc) {
        this.rDesc = rdesc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * getUserId and setUserId work on bindUserId, the same field used by getBindUserId and
     * setBindUserId, so a write through either pair is seen by both. For example, after
     * setUserId("u1"), getBindUserId returns "u1".
     */
    public String getUserId() {
        return bindUserId;
    }

    public void setUserId(String userId) {
        this.bindUserId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationId() {
        return nationId;
    }

    public void setNationId(String nationId) {
        this.nationId = nationId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBindUserId() {
        return bindUserId;
    }

    public void setBindUserId(String bindUserId) {
        this.bindUserId = bindUserId;
    }
}
