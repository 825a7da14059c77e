package cn.galvilio.icdevicemanager.util;

/** Runs its callback on the SDK's work thread once the time (ms) has passed, unless it is cancelled first. */
public class TimeoutTask {
    private final long delay;
    private final Runnable run;

    public interface BleTimeoutCallback {
        void run();
    }

    private TimeoutTask(long delay, BleTimeoutCallback callback) {
        this.delay = delay;
        this.run = callback::run;
    }

    public static TimeoutTask create(long delay, BleTimeoutCallback callback) {
        return new TimeoutTask(delay, callback);
    }

    public void start() {
        TaskRunner.getInstance().postWork(run, delay);
    }

    public void cancel() {
        TaskRunner.getInstance().cancelWork(run);
    }
}
