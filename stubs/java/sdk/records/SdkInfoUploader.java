/*
 * Stands for the watch SDK's upload of the watch's and the app's information to the watch maker's server,
 * which can't be had: every upload fails, and the listener hears so.
 */
package sdk.records;

import app.measure.PasswordData;
import watch.control.base.FailureListener;

import java.util.Map;

public class SdkInfoUploader {
    public void upload(PasswordData deviceInfo, String sdkInfo, String mac, Map appInfo, FailureListener listener) {
        listener.onFailure(-1, "the watch maker's server can't be had");
    }
}
