package ble.sdk.core.impl.scan;

/**
 * How a scan runs: for how long, and for bands whose name starts with a prefix (null: any name).
 */
public class ScannerParams {
    private final long timeoutMillis;
    private final String namePrefix;

    public ScannerParams(long timeoutMillis, String namePrefix) {
        this.timeoutMillis = timeoutMillis;
        this.namePrefix = namePrefix;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getNamePrefix() {
        return namePrefix;
    }
}
