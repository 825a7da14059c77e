/*
 * Background login step. After a one-second pause it tries the user-config request up to six
 * times, with no delay between attempts, and logs each try. On success it syncs the device clock
 * and reads the device status to build a LoginBean from the device id and firmware version. On
 * failure it dispatches status 1 and marks the manager logged out. Each path dispatches one
 * callback of type 1000.
 */
package app.sleep.device2;

import android.os.SystemClock;

import app.sleep.util.SdkLogger;
import com.pelrerex.sdk.core.sleepdot.domain.LoginBean;
import com.pelrerex.sdk.manager.CallbackData;

class SetUserConfigTask implements Runnable {

    final SleepDotManager manager;
    private final int userId;

    SetUserConfigTask(SleepDotManager mgr, int uid) {
        manager = mgr;
        userId = uid;
    }

    @Override
    public void run() {
        SystemClock.sleep(1000);
        CallbackData callbackData = null;
        for (int i = 0; i < 6; i++) {
            callbackData = manager.getUserConfig(userId);
            SdkLogger.log(manager.logTag + " setUserCfg i:" + i + ",data:" + callbackData);
            if (callbackData.isSuccess()) {
                break;
            }
        }
        callbackData.setType((short) 1000);
        if (callbackData.isSuccess()) {
            manager.syncTime();
            SleepDotPacket.DeviceStatus deviceStatus = manager.getDeviceStatus();
            if (deviceStatus != null) {
                LoginBean login = new LoginBean();
                login.setDeviceId(deviceStatus.deviceId);
                login.setFirmwareVersion(String.valueOf(deviceStatus.firmwareVersion));
                callbackData.setResult(login);
            } else {
                callbackData.setStatus(1);
            }
            manager.dispatchCallback(callbackData);
        } else {
            callbackData.setStatus(1);
            // The failure callback goes out before the logged-in flag is cleared.
            manager.dispatchCallback(callbackData);
            manager.setLoggedIn(false);
        }
    }
}
