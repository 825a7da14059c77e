package com.solmeza.multi.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Timeouts on the main thread: startTask runs the task's onTimeOut once the time has passed, unless stopTask
 * (with the id that startTask gave) came first.
 */
public class TimeOutTaskManager {
    private static final Map<Integer, Handler> tasks = new HashMap<>();
    private static int lastId;

    public interface ITimeOut {
        void onTimeOut();
    }

    public static synchronized int startTask(final ITimeOut timeOut, long millis) {
        final int id = ++lastId;
        Handler handler = new Handler(Looper.getMainLooper());
        tasks.put(id, handler);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopTask(id);
                timeOut.onTimeOut();
            }
        }, millis);
        return id;
    }

    public static synchronized void stopTask(int id) {
        Handler handler = tasks.remove(id);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
