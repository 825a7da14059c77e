package cn.jalvovio.core.lib.bluetooth;

import java.util.HashMap;

/**
 * Scan results so far, keyed "name:mac"; each entry holds "device" (the found object or null), "name" and "mac".
 */
public interface IScanCallback {
    void onScanResult(HashMap<String, HashMap<String, Object>> devices);
}
