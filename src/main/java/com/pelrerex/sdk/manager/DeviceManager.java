package com.pelrerex.sdk.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceManager {

    /**
     * Runs the devices' tasks one after another off the caller's thread, since each request waits for the
     * device's reply.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "sleep-device");
        thread.setDaemon(true);
        return thread;
    });
}
