package app.watch.ble;

import app.measure.DeviceInfo2;
import sdk.records.SdkInfoUploader;

import java.util.Map;

/**
 * Uploads device info tagged with this manager's device address. The result handler stores
 * returned data only for codes 200 to 300.
 */
class SdkInfoUploadTask implements Runnable {


    final DeviceInfo2 uploadInfo;
    final String uploadKey;
    final Map uploadParams;

    SdkInfoUploadTask(WatchManager sdkManager, DeviceInfo2 info, String key, Map param) {
        this.sdkManager = sdkManager;
        this.uploadInfo = info;
        this.uploadKey = key;
        this.uploadParams = param;
    }

    final WatchManager sdkManager;

    @Override
    public void run() {
        new SdkInfoUploader().upload(uploadInfo, uploadKey, sdkManager.deviceAddress, uploadParams, new SdkUploadResultHandler(this));
    }
}
