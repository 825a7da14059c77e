/*
 * Syncs GPS data through a protocol callback registered in start. Device percentages are passed on
 * as task progress. The finish callback reports 100, removes the callback and signals success.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.ProtocolBaseCallBack;

/**
 * 同步GPS任务
 *
 */

class SyncGpsTask extends SyncTask {
    @Override
    public void start() {
        super.start();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncGpsTask] start...");
        ProtocolUtils.getInstance().setProtocalCallBack(commonCallBack);
        ProtocolUtils.getInstance().startSyncGpsData();
    }

    private void finished() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncGpsTask] finished!");
        ProtocolUtils.getInstance().removeProtocalCallBack(commonCallBack);
    }

    private ProtocolBaseCallBack commonCallBack = new ProtocolBaseCallBack() {

        @Override
        public void syncGpsFinish() {
            // 100 is reported before onSuccess, because after onSuccess the manager treats another
            // task as current and ignores this one.
            mStateChangeListener.onProgress(100);
            finished();
            mStateChangeListener.onSuccess();
        }

        @Override
        public void onSyncGpsProgress(int nPercent) {
            Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncGpsTask] progress = " + nPercent);
            // nPercent is passed on as-is, and the manager scales it by this task's proportion
            // (5).
            mStateChangeListener.onProgress(nPercent);
        }
    };
}
