/*
 * Receives the upload outcome through onFailure. It logs the code and saves the returned data only
 * for codes 200 through 300 inclusive, so 204 saves and 404 does not.
 */
package app.watch.ble;

import watch.control.base.FailureListener;
import sdk.records.Logger;

class SdkUploadResultHandler implements FailureListener {

    SdkUploadResultHandler(SdkInfoUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    final SdkInfoUploadTask uploadTask;

    @Override
    public void onFailure(int responseCode, String data) {
        Logger.log("连接成功，updateSdkInfo responseCode=" + responseCode);
        if (200 <= responseCode && responseCode <= 300) {
            Logger.log("连接成功，信息上传成功");
            WatchManager.appSettings.saveSdkInfo(data);
        }
    }
}
