/*
 * Syncs health data, the task with the largest share of the total. start registers an
 * ISyncHealthDataInter and asks ProtocolUtils to begin. Device progress is passed on unchanged,
 * and completion signals success.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.inter.ISyncHealthDataInter;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

/**
 * 同步健康数据任务
 *
 */

class SyncHealthTask extends SyncTask {
    @Override
    public void start() {
        super.start();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncHealthTask] start...");
        ProtocolUtils.getInstance().setISyncHealthDataInter(commonCallBack);
        ProtocolUtils.getInstance().StartSyncHealthData();
    }

    private void finished() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncHealthTask] finished");
    }

    private ISyncHealthDataInter commonCallBack = new ISyncHealthDataInter() {

        @Override
        public void syncHealthDataProgress(int nProgress) {
            Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncHealthTask] progress = " + nProgress);
            // Scaled by the manager with this task's proportion, which is between 70 and 90.
            mStateChangeListener.onProgress(nProgress);
        }

        @Override
        public void syncHealthDataComplete() {
            // No final 100 is reported; the manager still credits the whole proportion in its
            // onSuccess.
            finished();
            mStateChangeListener.onSuccess();
        }
    };
}
