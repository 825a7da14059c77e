/*
 * Process-wide settings holder created lazily by getInstance, so every caller shares one instance.
 * Setters return that instance so changes chain, for example
 * getInstance().setScanTimeout(8000).setMaxTries(5). The defaults are a 20000 connect timeout,
 * 10000 operate timeout and 5000 scan timeout. Retry count and max tries default to 3, retry
 * interval and delay to 1000, and concurrency to 5.
 */
package com.alvalin.blecore.common;

public class BleConfig {

    private int connectTimeout = 20000;

    private int operateTimeout = 10000;

    private int scanTimeout = 5000;

    private int retryCount = 3;

    private int retryInterval = 1000;

    private int maxTries = 3;

    private int retryDelay = 1000;
    private int maxConcurrent = 5;

    private static BleConfig instance = null;

    private BleConfig() {
    }

    public static BleConfig getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (BleConfig.class) {
                if (instance == null) {
                    instance = new BleConfig();
                }
            }
        }
        return instance;
    }

    public BleConfig setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
        return this;
    }

    public BleConfig setOperateTimeout(int operateTimeout) {
        this.operateTimeout = operateTimeout;
        return this;
    }

    public BleConfig setMaxConcurrent(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
        return this;
    }

    public BleConfig setMaxTries(int maxTries) {
        this.maxTries = maxTries;
        return this;
    }

    public BleConfig setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public BleConfig setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public BleConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public BleConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }


}
