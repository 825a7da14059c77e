/*
 * A two-byte payload whose bytes are set one at a time. Each int is cut to its low eight bits, so
 * 0x1FF stores 0xFF.
 */
package com.garmetor.wristband.config;

public class PairConfig extends ConfigBase {

    public PairConfig() {
    }

    public PairConfig(byte[] data) {
        super(data);
    }

    @Override
    int getLength() {
        return 2;
    }

    public void setFirstByte(int value) {
        data[0] = (byte) value;
    }

    public void setSecondByte(int value) {
        data[1] = (byte) value;
    }
}
