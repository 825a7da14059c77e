/*
 * Holds a worker thread and source and target names, initially null.
 */
package com.sellarel.mcloud.background.audio;

/**
 * 描述一个具体的录音会话。
 */
public class RecorderSession {

    private Thread workerThread = null;
    private String sourceName = null;
    private String targetName = null;
}
