/*
 * Shares one measurement config across the process through an eagerly built singleton; both
 * accessors lock the instance, so readers see the latest config set.
 */
package app.scale.manager;

import com.dravanex.scale.model.MeasureConfig;

/**
 * 当前连接的测量配置（单位模式），由 BleApi.connectDevice 设置
 */
public class ScaleConfigManager {
    private static final ScaleConfigManager INSTANCE = new ScaleConfigManager();
    /**
     * Starts as a fresh MeasureConfig, so getConfig returns non-null before any setConfig.
     */
    private MeasureConfig config = new MeasureConfig();

    public static ScaleConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(MeasureConfig config) {
        this.config = config;
    }

    public synchronized MeasureConfig getConfig() {
        return config;
    }
}
