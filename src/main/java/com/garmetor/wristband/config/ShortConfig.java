/*
 * A plain two-byte payload with no defaults; a mismatched array becomes two zero bytes.
 */
package com.garmetor.wristband.config;

/**
 * Description : 2字节配置
 */
public class ShortConfig extends ConfigBase {

    public ShortConfig(byte[] data) {
        super(data);
    }

    @Override
    int getLength() {
        return 2;
    }
}
