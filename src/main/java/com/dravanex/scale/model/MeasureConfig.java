/*
 * Holds the unit mode as a bare int, which the setter stores unchecked.
 */
package com.dravanex.scale.model;

/**
 * 测量配置：单位模式（0 kg, 1 lb, 2 斤）
 */
public class MeasureConfig {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
