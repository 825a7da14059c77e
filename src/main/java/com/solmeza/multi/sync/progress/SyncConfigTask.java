/*
 * Syncs the device's settings as the first queued task. It registers a protocol callback, asks
 * ProtocolUtils to start the config sync, and reports 50 right away. When the config-complete
 * event arrives, it reports 100, removes the callback and signals success.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.ProtocolBaseCallBack;

/**
 * 同步设置任务
 *
 */
class SyncConfigTask extends SyncTask {

    @Override
    public void start() {
        super.start();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncConfigTask] start...");
        ProtocolUtils.getInstance().setProtocalCallBack(commonCallBack);
        ProtocolUtils.getInstance().StartSyncConfigInfo();
        // mStateChangeListener must already be set, as doNextSyncTask does before calling start.
        mStateChangeListener.onProgress(50);
    }

    private void finished() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncConfigTask] finished");
        ProtocolUtils.getInstance().removeProtocalCallBack(commonCallBack);
    }

    private ProtocolBaseCallBack commonCallBack = new ProtocolBaseCallBack() {
        @Override
        public void onSysEvt(int msg, int evt, int syncId, int value) {
            ProtocolEvt nEvt = ProtocolEvt.valueOf(evt);
            // Any event other than config-complete is ignored, so the task stays at 50 until that
            // event arrives.
            switch (nEvt) {
                case SYNC_EVT_CONFIG_SYNC_COMPLETE:
                    // Progress 100 goes first, because onSuccess moves the manager to the next
                    // task, and after that this task's progress would be dropped.
                    mStateChangeListener.onProgress(100);
                    finished();
                    mStateChangeListener.onSuccess();
                    break;
                default:
                    break;
            }
        }
    };

}
