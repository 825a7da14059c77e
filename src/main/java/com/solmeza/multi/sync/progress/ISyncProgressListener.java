package com.solmeza.multi.sync.progress;

/**
 * The course of a sync-all run: its start, its progress in percent of the whole, and its end.
 */
public interface ISyncProgressListener {
    void onStart();

    void onProgress(int progress);

    void onSuccess();

    void onFailed();
}
