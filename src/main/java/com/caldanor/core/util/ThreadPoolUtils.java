/*
 * Runs submitted tasks on a shared pool of six threads; extra tasks wait in an unbounded queue.
 */
package com.caldanor.core.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 多线程工具类
 *
 */
public class ThreadPoolUtils {

    public static final Executor threadPool = Executors.newFixedThreadPool(6);

    /**
     * 执行任务
     *
     * @param runnable
     */
    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }
}
