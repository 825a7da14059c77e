/*
 * Holds the settings that scanning and connecting read: unit, duplicate reporting, scan duration
 * and mode, connection timeout and broadcast listening. Setters change only this object. save puts
 * this very instance into the UserStore singleton, where DiscoveryStarter reads it when a scan
 * starts, and then reports OK.
 */
package app.ble.api;

import app.ble.callback.QnResultCallback;
import app.ble.store.UserStore;

import android.bluetooth.le.ScanSettings;

import com.yolanda.health.qnblesdk.constant.CheckStatus;

/**
 * SDK 的应用设置：称重单位、扫描方式与时长、连接超时和是否监听广播秤；调用 save 后生效
 */
public class AppSettings {
    /** 0 kg, 1 lb, 2 斤 */
    private int unit;
    private boolean duplicatesAllowed;
    /** ms a scan lasts; 0 until it is stopped */
    private int duration;
    /** ms a connection may take */
    private long connectTimeout = 10000;
    /**
     * When true, DiscoveryStarter starts broadcast listening before it starts each scan.
     */
    private boolean broadcastEnabled;
    /**
     * The default is low latency; any other ScanSettings.SCAN_MODE_* value is kept as given.
     */
    private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /** Whether a scan reports a scale each time it advertises, rather than once. */
    public boolean isDuplicatesAllowed() {
        return duplicatesAllowed;
    }

    public void setDuplicatesAllowed(boolean duplicatesAllowed) {
        this.duplicatesAllowed = duplicatesAllowed;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public boolean isBroadcastEnabled() {
        return broadcastEnabled;
    }

    public void setBroadcastEnabled(boolean broadcastEnabled) {
        this.broadcastEnabled = broadcastEnabled;
    }

    /** ScanSettings.SCAN_MODE_* */
    public int getScanMode() {
        return scanMode;
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    /** 保存设置，此后的扫描和连接使用它 */
    public void save(QnResultCallback callback) {
        // The store keeps this instance itself, so setters called after save also change what
        // later scans read.
        UserStore.getInstance().setAppSettings(this);
        // Every call reports OK, because no step here can fail.
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
    }
}
