/*
 * Background job that enables all seven repeat days and shifts the configured time and duration.
 * It wraps the result into minute and hour ranges and sends it as device request 33 with the
 * caller's timeout, dispatching the reply as callback type 2000.
 */
package app.sleep.device2;

import com.pelrerex.sdk.manager.CallbackData;

class SetSleepTimeTask implements Runnable {

    final SleepDotManager manager;
    private final int hour;
    private final int minute;
    private final int days;
    private final int timeout;

    SetSleepTimeTask(SleepDotManager mgr, int h, int m, int d, int t) {
        manager = mgr;
        hour = h;
        minute = m;
        days = d;
        timeout = t;
    }

    @Override
    public void run() {
        SleepDotPacket.RepeatDays sleepCfg = new SleepDotPacket.RepeatDays();
        sleepCfg.day1 = true;
        sleepCfg.day2 = true;
        sleepCfg.day3 = true;
        sleepCfg.day4 = true;
        sleepCfg.day5 = true;
        sleepCfg.day6 = true;
        sleepCfg.day7 = true;
        // start 90 minutes earlier and extend the duration by the same amount
        int m = hour - 30, h = minute - 1, d = days + 90;
        // A negative m borrows an hour: -10 becomes 50 and h drops by one. A negative h then wraps
        // to the previous day, so -1 becomes 23.
        if (m < 0) {
            m += 60;
            h -= 1;
        }
        if (h < 0) {
            h += 24;
        }
        // The hour and minute are narrowed to bytes and the duration d to a short.
        SleepDotPacket.SleepTimeSetting sleepTime = new SleepDotPacket.SleepTimeSetting((byte) h, (byte) m, (short) d, sleepCfg);
        SleepDotPacket.SleepTimeContent pkt = new SleepDotPacket.SleepTimeContent(sleepTime);
        CallbackData data = manager.sendRequest((byte) 33, pkt, timeout);
        data.setType((short) 2000);
        manager.dispatchCallback(data);
    }
}
