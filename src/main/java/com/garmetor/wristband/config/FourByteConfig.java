/*
 * A plain four-byte payload with no defaults; a null or wrongly sized array becomes four zero
 * bytes.
 */
package com.garmetor.wristband.config;

/**
 * Description : 4字节配置
 */
public class FourByteConfig extends ConfigBase {

    public FourByteConfig() {
    }

    public FourByteConfig(byte[] data) {
        super(data);
    }

    @Override
    int getLength() {
        return 4;
    }
}
