package com.garmetor.wristband.entity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The band's configuration, as it answers the device-info request: byte 0 its features (bit 0: it takes the
 * alarm settings, bit 1: it takes a language), byte 1 the number n of record types it keeps, the next n bytes
 * those types, and the rest its firmware version in ASCII.
 */
public class WristbandConfig {
    private final byte[] bytes;
    private final Features features;
    private final VersionInfo versionInfo;

    private WristbandConfig(byte[] bytes) {
        this.bytes = bytes;
        int types = bytes[1] & 0xFF;
        features = new Features(bytes[0]);
        versionInfo = new VersionInfo(new String(bytes, 2 + types, bytes.length - 2 - types, StandardCharsets.US_ASCII),
                Arrays.copyOfRange(bytes, 2, 2 + types));
    }

    /** Null when the bytes are too short for what they announce. */
    public static WristbandConfig parse(byte[] data) {
        if (data == null || data.length < 2 || data.length < 2 + (data[1] & 0xFF)) {
            return null;
        }
        return new WristbandConfig(data.clone());
    }

    public byte[] getBytes() {
        return bytes.clone();
    }

    public Features getFeatures() {
        return features;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public static class Features {
        private final int flags;

        Features(int flags) {
            this.flags = flags;
        }

        public boolean isAlarmEnabled() {
            return (flags & 1) != 0;
        }

        public boolean isLanguageEnabled() {
            return (flags & 2) != 0;
        }
    }

    /** The firmware version, and the record types that this firmware keeps (each is one sync command). */
    public static class VersionInfo {
        private final String rawVersion;
        private final byte[] recordTypes;

        VersionInfo(String rawVersion, byte[] recordTypes) {
            this.rawVersion = rawVersion;
            this.recordTypes = recordTypes;
        }

        public String getRawVersion() {
            return rawVersion;
        }

        public byte[] getRecordTypes() {
            return recordTypes.clone();
        }
    }
}
