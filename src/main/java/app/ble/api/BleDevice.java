/*
 * An immutable, serializable record of one scale found by a scan, read through getters only. Its
 * category decides whether the scale is read over a connection or from its broadcasts.
 */
package app.ble.api;

import java.io.Serializable;

/**
 * 扫描到的秤：地址、名称，以及它在广播中给出的型号、类别和默认算法
 */
public class BleDevice implements Serializable {
    private final String mac;
    private final String name;
    private final String modelId;
    private final int scaleCategory;
    private final int algorithm;

    /**
     * Every field is final, so a device's values never change after it is built.
     */
    public BleDevice(String mac, String name, String modelId, int scaleCategory, int algorithm) {
        this.mac = mac;
        this.name = name;
        this.modelId = modelId;
        this.scaleCategory = scaleCategory;
        this.algorithm = algorithm;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getModelId() {
        return modelId;
    }

    /** 120, 121 and 122 are scales that only broadcast their weight; the others are read over a connection. */
    public int getScaleCategory() {
        return scaleCategory;
    }

    public int getAlgorithm() {
        return algorithm;
    }
}
