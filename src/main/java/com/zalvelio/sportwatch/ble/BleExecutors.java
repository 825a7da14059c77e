package com.zalvelio.sportwatch.ble;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads of the actions: each action parses the watch's frames on a worker thread of its own and reports on
 * the main thread.
 */
public final class BleExecutors {
	private static final BleExecutors instance = new BleExecutors();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static BleExecutors getInstance() {
		return instance;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
