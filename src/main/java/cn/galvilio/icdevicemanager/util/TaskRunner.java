package cn.galvilio.icdevicemanager.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's task queue with its two sides: the work side, one background thread that runs the SDK's own
 * work in order, and the callback side, the app's main thread, where the app's listeners are called.
 */
public class TaskRunner {
    private static TaskRunner instance;
    private final Handler work;

    public interface Task extends Runnable {
    }

    private TaskRunner() {
        HandlerThread thread = new HandlerThread("ICDeviceManager");
        thread.start();
        work = new Handler(thread.getLooper());
    }

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void postWork(Runnable task) {
        work.post(task);
    }

    /** Runs the task on the work thread after the delay (ms). */
    void postWork(Runnable task, long delay) {
        work.postDelayed(task, delay);
    }

    void cancelWork(Runnable task) {
        work.removeCallbacks(task);
    }

    public void postCallback(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
