/*
 * Syncs the multi-activity records through an IActivityCallBack registered in start. It is queued
 * only when the activity count is above zero. The progress-bar reply is passed on as task
 * progress. The completion reply reports 100, removes the callback and signals success. The other
 * replies are not acted on here.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.entity.GetActivityCount;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.inter.IActivityCallBack;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

/**
 * 同步多运动记录任务
 *
 */

class SyncMultiActivityTask extends SyncTask {
    @Override
    public void start() {
        super.start();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncMultiActivityTask] start...");
        // The manager has already removed its own count callback before this task starts.
        ProtocolUtils.getInstance().setIActivityCallBack(commonCallBack);
        ProtocolUtils.getInstance().startSyncActivityData();
    }

    private void finished() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncMultiActivityTask] finished!");
        ProtocolUtils.getInstance().removeIActivityCallBack(commonCallBack);
    }

    private IActivityCallBack commonCallBack = new IActivityCallBack() {

        @Override
        public void syncingActivityDataReply(SportData sportData) {

        }

        @Override
        public void getActivityCountReply(GetActivityCount count) {

        }

        @Override
        public void syncActivityProcessBarReply(int totalProgress) {
            // totalProgress is treated as this task's 0–100 value, and the manager scales it by
            // the task's proportion of 5.
            mStateChangeListener.onProgress(totalProgress);
        }

        @Override
        public void syncActivityDataCompleteReply() {
            // 100 is reported before onSuccess, since the manager ignores progress from a task
            // once it has moved on.
            mStateChangeListener.onProgress(100);
            finished();
            mStateChangeListener.onSuccess();
        }

        @Override
        public void syncActivityDataTimeOutReply() {

        }
    };
}
