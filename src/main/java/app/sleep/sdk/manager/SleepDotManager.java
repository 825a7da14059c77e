/*
 * Shared SleepManager instance, created on first request.
 */
package app.sleep.sdk.manager;

import android.content.Context;

import app.sleep.SleepManager;

public class SleepDotManager extends SleepManager {
    private static volatile SleepDotManager instance;
    private static final byte[] LOCK = new byte[0];

    /**
     * Double-checked locking on a volatile field builds one instance; the first caller's context
     * is kept, and later contexts are ignored.
     */
    public static SleepDotManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SleepDotManager(context);
                }
            }
        }
        return instance;
    }

    private SleepDotManager(Context context) {
        super(context);
    }
}
