/*
 * Base for fixed-length config payloads: it owns the byte array that getData returns, and each
 * subclass gives its length and default contents. The constructor keeps a passed array only if its
 * length matches. Otherwise it allocates a zeroed one and calls initDefaults with the original,
 * which may be null.
 */
package com.garmetor.wristband.config;

import androidx.annotation.Nullable;

import com.garmetor.wristband.entity.ConfigPayload;
import com.garmetor.wristband.util.BitUtils;

abstract class ConfigBase implements ConfigPayload {

    protected byte[] data;

    public ConfigBase() {
        this(null);
    }

    public ConfigBase(byte[] data) {
        this.data = data;
        if (this.data == null || this.data.length != getLength()) {
            this.data = new byte[getLength()];
            // This runs inside the superclass constructor, before any subclass field initializers,
            // so overrides should only write into data.
            initDefaults(data);
        }
        if (this.data == null || this.data.length != getLength()) {
            throw new InstantiationError("Error Config length");
        }
    }

    protected void initDefaults(@Nullable byte[] data) {
    }

    abstract int getLength();

    // Bit positions are counted from the last byte of the payload.
    void setBit(int bitPosition, boolean enabled) {
        // Example: position 10 on a two-byte payload gives byteIndex 2 - 1 - 1 = 0 and bitIndex 2.
        // A position of data.length * 8 or more indexes out of bounds.
        int byteIndex = data.length - (bitPosition / 8) - 1;
        int bitIndex = bitPosition % 8;
        int value = data[byteIndex] & 0xFF;
        if (enabled) {
            data[byteIndex] = (byte) BitUtils.setBits(value, 0x1 << bitIndex);
        } else {
            data[byteIndex] = (byte) BitUtils.clearBits(value, 0x1 << bitIndex);
        }
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
