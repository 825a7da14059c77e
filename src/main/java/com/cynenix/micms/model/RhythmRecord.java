/*
 * Pairs a rhythm type number and a text label with a DeviceStatus; the getters return the stored
 * values as set, with no checks.
 */
package com.cynenix.micms.model;

public class RhythmRecord {
    private int rhythmType;
    private String label;
    private DeviceStatus detail;

    public int getRhythmType() {
        return rhythmType;
    }

    public String getLabel() {
        return label;
    }

    public DeviceStatus getDetail() {
        return detail;
    }

    public void setRhythmType(int type) {
        rhythmType = type;
    }

    public void setLabel(String text) {
        label = text;
    }

    public void setDetail(DeviceStatus status) {
        detail = status;
    }
}
