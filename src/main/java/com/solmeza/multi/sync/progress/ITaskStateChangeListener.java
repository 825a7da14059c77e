/*
 * Lets a SyncTask report its own progress from 0 to 100, then success or failure.
 */
package com.solmeza.multi.sync.progress;

interface ITaskStateChangeListener {
    void onProgress(int progress);

    void onSuccess();

    void onFailed();
}
