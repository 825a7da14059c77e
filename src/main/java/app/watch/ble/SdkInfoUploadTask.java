/*
 * Runnable that uploads password data, a key and parameters together with the manager's device
 * address, then routes the result to SdkUploadResultHandler.
 */
package app.watch.ble;

import app.measure.PasswordData;
import sdk.records.SdkInfoUploader;

import java.util.Map;

class SdkInfoUploadTask implements Runnable {


    final PasswordData uploadInfo;
    final String uploadKey;
    final Map uploadParams;

    SdkInfoUploadTask(WatchManager sdkManager, PasswordData info, String key, Map param) {
        this.sdkManager = sdkManager;
        this.uploadInfo = info;
        this.uploadKey = key;
        this.uploadParams = param;
    }

    final WatchManager sdkManager;

    @Override
    public void run() {
        // The device address is read when run executes, not at construction.
        new SdkInfoUploader().upload(uploadInfo, uploadKey, sdkManager.deviceAddress, uploadParams, new SdkUploadResultHandler(this));
    }
}
