/*
 * Background job that sends device request 48 for the given user and dispatches the manager's
 * reply, whatever its status, as callback type 2004.
 */
package app.sleep.device2;

import com.pelrerex.sdk.manager.CallbackData;

class FetchStatusTask implements Runnable {

    final SleepDotManager manager;
    private final int userId;

    FetchStatusTask(SleepDotManager mgr, int uid) {
        manager = mgr;
        userId = uid;
    }

    @Override
    public void run() {
        CallbackData callbackData = manager.sendRequest((byte) 48, userId);
        callbackData.setType((short) 2004);
        manager.dispatchCallback(callbackData);
    }
}
