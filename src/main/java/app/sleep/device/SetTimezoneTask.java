/*
 * Executor job for code 2004: runs querySyncTime with zone id 0 and the given value, then reports
 * the result under 2004.
 */
package app.sleep.device;

import com.pelrerex.sdk.manager.CallbackData;

class SetTimezoneTask implements Runnable {

    final HeartBreathDevice device;
    private final int timezone;

    SetTimezoneTask(HeartBreathDevice device, int timezone) {
        this.device = device;
        this.timezone = timezone;
    }

    @Override
    public void run() {
        CallbackData result = device.querySyncTime((byte) 0, timezone);
        result.setType((short) 2004);
        device.dispatchCallback(result);
    }
}
