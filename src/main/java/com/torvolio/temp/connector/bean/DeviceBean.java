/*
 * Holds a patch found by a scan: its address and model, both fixed at construction, plus a flag
 * set afterwards.
 */
package com.torvolio.temp.connector.bean;

/**
 * A patch that a scan found.
 */
public class DeviceBean {
    private final String address;
    private final DeviceType type;
    /**
     * Stays false until setNameEmpty is called.
     */
    private boolean nameEmpty;

    public DeviceBean(String address, DeviceType type) {
        this.address = address;
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public DeviceType getType() {
        return type;
    }

    public void setNameEmpty(boolean nameEmpty) {
        this.nameEmpty = nameEmpty;
    }
}
