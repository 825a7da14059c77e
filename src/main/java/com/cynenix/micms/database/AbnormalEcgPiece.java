/*
 * Plain data holder for one stored abnormal ECG record: a nullable database key plus device
 * address, user flag, integer code, data source and timestamp, built by the DAO when reading rows
 * and read back by it when writing them.
 */
package com.cynenix.micms.database;

import java.util.Date;

public class AbnormalEcgPiece {
    /**
     * Boxed so it can be null before insert; the DAO treats null as no key yet and fills it from
     * the new row id.
     */
    private Long id;

    // 设备address
    private String mDeviceAddress;

    // 用户标志
    private String mUserFlag;

    // 异常码
    private int mCode;

    // 数据源
    private String mDataSrc;

    // 日期
    private Date mDate;

    /**
     * All-field constructor used by the DAO when reading a row; the arguments follow the column
     * order 0 to 5.
     */
    public AbnormalEcgPiece(Long id, String mDeviceAddress, String mUserFlag,
                            int mCode, String mDataSrc, Date mDate) {
        this.id = id;
        this.mDeviceAddress = mDeviceAddress;
        this.mUserFlag = mUserFlag;
        this.mCode = mCode;
        this.mDataSrc = mDataSrc;
        this.mDate = mDate;
    }

    public AbnormalEcgPiece() {
    }

    public void setmDataSrc(String mDataSrc) {
        this.mDataSrc = mDataSrc;
    }

    public String getmDataSrc() {
        return mDataSrc;
    }

    public Date getmDate() {
        return mDate;
    }

    public int getmCode() {
        return mCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getmDeviceAddress() {
        return mDeviceAddress;
    }

    public void setmDeviceAddress(String mDeviceAddress) {
        this.mDeviceAddress = mDeviceAddress;
    }

    public String getmUserFlag() {
        return mUserFlag;
    }

    public void setmUserFlag(String mUserFlag) {
        this.mUserFlag = mUserFlag;
    }

    public void setmCode(int mCode) {
        this.mCode = mCode;
    }

    public void setmDate(Date mDate) {
        this.mDate = mDate;
    }

}
