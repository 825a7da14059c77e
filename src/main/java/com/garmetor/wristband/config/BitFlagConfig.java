/*
 * A two-byte flag set switched through ConfigBase.setBit, so bit 0 is the lowest bit of byte 1.
 */
package com.garmetor.wristband.config;

public class BitFlagConfig extends ConfigBase {

    public BitFlagConfig(byte[] data) {
        super(data);
    }

    @Override
    int getLength() {
        return 2;
    }

    public void setFlag(int bitIndex, boolean value) {
        setBit(bitIndex, value);
    }
}
