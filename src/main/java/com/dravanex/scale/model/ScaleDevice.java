/*
 * Carries a scale's address, algorithm, category and model id between components as a Parcelable.
 * The algorithm and model id have setters but no getters here.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 要连接测量的秤：地址、算法、类别和型号
 */
public class ScaleDevice implements Parcelable {
    private String mac;
    private int algorithm;
    private int scaleCategory;
    private String modelId;

    public ScaleDevice() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    /** The kind of scale, which is its category (130: the QPP S3 scale). */
    public int getDeviceType() {
        return scaleCategory;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in CREATOR must match this write order: mac, algorithm, category, model
        // id.
        dest.writeString(mac);
        dest.writeInt(algorithm);
        dest.writeInt(scaleCategory);
        dest.writeString(modelId);
    }

    public static final Creator<ScaleDevice> CREATOR = new Creator<ScaleDevice>() {
        @Override
        public ScaleDevice createFromParcel(Parcel in) {
            // Fields are assigned directly rather than through the setters; strings that were
            // never set travel as null.
            ScaleDevice device = new ScaleDevice();
            device.mac = in.readString();
            device.algorithm = in.readInt();
            device.scaleCategory = in.readInt();
            device.modelId = in.readString();
            return device;
        }

        @Override
        public ScaleDevice[] newArray(int size) {
            return new ScaleDevice[size];
        }
    };
}
