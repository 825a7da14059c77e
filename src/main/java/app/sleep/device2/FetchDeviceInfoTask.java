/*
 * Background job that sends device request 64 for the given user and labels the reply as callback
 * type 2008. On success it replaces the response object with just its byte value before
 * dispatching; a failed reply is dispatched unchanged apart from the type.
 */
package app.sleep.device2;

import com.pelrerex.sdk.manager.CallbackData;

class FetchDeviceInfoTask implements Runnable {

    final SleepDotManager manager;
    private final int userId;

    FetchDeviceInfoTask(SleepDotManager mgr, int uid) {
        manager = mgr;
        userId = uid;
    }

    @Override
    public void run() {
        CallbackData callbackData = manager.sendRequest((byte) 64, userId);
        callbackData.setType((short) 2008);
        if (callbackData.isSuccess()) {
            SleepDotPacket.DeviceInfoResponse deviceInfo = (SleepDotPacket.DeviceInfoResponse) callbackData.getResult();
            callbackData.setResult(Byte.valueOf(deviceInfo.value));
        }
        manager.dispatchCallback(callbackData);
    }
}
