/*
 * Runs one full data sync as a single shared run and reports weighted progress to one
 * ISyncProgressListener. start first asks the device for its activity count, with a 5-second
 * limit, and also starts an overall timer. The count reply builds a queue of SyncTask objects
 * whose proportions add up to 100. The tasks then run one at a time, each started only after the
 * previous one reports success. Every way the run ends (success, failure, timeout, cancel) goes
 * through release, which stops both timers and resets the shared fields so start can be called
 * again.
 */
package com.solmeza.multi.sync.progress;

import android.util.Log;

import com.solmeza.multi.entity.GetActivityCount;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.inter.IActivityCallBack;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.TimeOutTaskManager;

import java.util.LinkedList;

/**
 * 同步所有数据进度管理器
 *
 */

public class SyncAllDataProgressManager {
    /**
     * Only this instance exists, and all sync state lives in its fields, so a second start during
     * a run is refused by the mIsSyncing check.
     */
    private static final SyncAllDataProgressManager manager = new SyncAllDataProgressManager();

    /**
     * Filled by initSyncTask, drained from the head by doNextSyncTask, and emptied by release.
     */
    private LinkedList<SyncTask> mSyncTaskLinkedList = new LinkedList<>();
    private boolean mIsSyncing = false;
    private ISyncProgressListener mSyncProgressListener;
    /**
     * Sum of the proportions of the tasks that have already succeeded; the running task's scaled
     * progress is added on top of it.
     */
    private int mTotalProgress = 0;
    private GetActivityCount mActivityCount;
    /**
     * Only events from this exact task instance are accepted by TaskStateChangeListener.
     */
    private SyncTask mCurrentSyncTask;

    /**
     * Ids from TimeOutTaskManager.startTask, -1 until a timer has been started; release stops
     * both.
     */
    private int mGetActivityCountTimeoutTaskId = -1;
    private int mAllTaskTimeoutId = -1;

    private static final long DEFAULT_TIMEOUT_SECOND = 20;

    public static SyncAllDataProgressManager getManager() {
        return manager;
    }

    /**
     * 开始同步，使用默认超时时间（20秒）
     *
     * @param syncProgressListener
     */
    public boolean start(ISyncProgressListener syncProgressListener) {
        return start(syncProgressListener, DEFAULT_TIMEOUT_SECOND);
    }

    /**
     * 开始同步
     *
     * @param syncProgressListener
     * @param timeoutSecond        超时时间
     * @return 已在同步中时返回 false
     */
    public boolean start(ISyncProgressListener syncProgressListener, long timeoutSecond) {
        // A call during a run returns false and leaves the current listener and timers as they
        // are.
        if (mIsSyncing) {
            return false;
        }
        mSyncProgressListener = syncProgressListener;
        mIsSyncing = true;
        // 开始同步
        mSyncProgressListener.onStart();
        startGetActivityCount();

        // The overall limit covers the count query and every task; when it fires the listener gets
        // onFailed and the state is reset.
        mAllTaskTimeoutId = TimeOutTaskManager.startTask(new TimeOutTaskManager.ITimeOut() {
            @Override
            public void onTimeOut() {
                syncedTimeout();
            }
        }, timeoutSecond * 1000);
        return true;
    }

    private void doNextSyncTask() {
        // An empty queue means the last task has succeeded, so the whole run is reported as
        // successful.
        if (mSyncTaskLinkedList.size() == 0) {
            syncedSuccess();
            return;
        }
        // mCurrentSyncTask is set before start so that progress reported from inside start
        // (SyncConfigTask reports 50 there) passes the identity check.
        SyncTask syncTask = mSyncTaskLinkedList.poll();
        mCurrentSyncTask = syncTask;
        syncTask.setStateChangeListener(new TaskStateChangeListener(syncTask));
        syncTask.start();
    }

    private void getActivityCountFailed() {
        syncedFailed();
        ProtocolUtils.getInstance().removeIActivityCallBack(mGetActivityCountCallBack);
    }

    private void getActivityCountSuccess(GetActivityCount activityCount) {
        // A reply that arrives after cancel, failure or timeout is dropped so it cannot start
        // tasks for a run that has already ended.
        if (!mIsSyncing) {
            Log.e("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] get activity count ok,but task is quit.");
            return;
        }
        TimeOutTaskManager.stopTask(mGetActivityCountTimeoutTaskId);
        // A null reply is not stored, and initSyncTask then uses whatever mActivityCount already
        // holds.
        if (activityCount != null) {
            mActivityCount = activityCount;
            Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] get activity count ok," + mActivityCount.toString());
        }
        // Removed before the tasks start, since SyncMultiActivityTask registers its own
        // IActivityCallBack with ProtocolUtils.
        ProtocolUtils.getInstance().removeIActivityCallBack(mGetActivityCountCallBack);

        initSyncTask();
        doNextSyncTask();
    }

    /**
     * Queue order is config, health, then optional activity and GPS, and the proportions always
     * total 100.
     */
    private void initSyncTask() {
        // 设置
        SyncTask syncTaskConfig = new SyncConfigTask();
        syncTaskConfig.setProportion(10);
        mSyncTaskLinkedList.add(syncTaskConfig);

        // 日常心率
        SyncTask syncTaskHeart = new SyncHealthTask();
        syncTaskHeart.setProportion(70);
        mSyncTaskLinkedList.add(syncTaskHeart);

        // 未使用的比例最后归入健康数据任务
        int leftProportion = 20;
        // Each optional task needs timeline support and a known count above zero, and it takes 5
        // of the 20 spare points.
        if (SyncTaskUtils.isSupportTimeLine()) {
            if (mActivityCount != null) {
                if (mActivityCount.getCount() > 0) {
                    leftProportion -= 5;
                    // 多运动记录
                    SyncTask syncTask = new SyncMultiActivityTask();
                    syncTask.setProportion(5);
                    mSyncTaskLinkedList.add(syncTask);
                }
                if (mActivityCount.getGps_count() > 0) {
                    leftProportion -= 5;
                    // GPS数据
                    SyncTask syncTask = new SyncGpsTask();
                    syncTask.setProportion(5);
                    mSyncTaskLinkedList.add(syncTask);
                }
            }
        }
        // Example: with both counts above zero the spare is 10, so health becomes 80 (10+80+5+5);
        // without timeline support health becomes 90.
        if (leftProportion > 0) {
            syncTaskHeart.setProportion(syncTaskHeart.getProportion() + leftProportion);
        }
    }

    /**
     * 取消同步
     *
     * @return 总是返回 true
     */
    public boolean cancel() {
        // Ends the run without calling any listener method.
        release();
        return true;
    }

    private void release() {
        TimeOutTaskManager.stopTask(mAllTaskTimeoutId);
        TimeOutTaskManager.stopTask(mGetActivityCountTimeoutTaskId);
        ProtocolUtils.getInstance().removeIActivityCallBack(mGetActivityCountCallBack);
        mCurrentSyncTask = null;
        mSyncTaskLinkedList.clear();
        mIsSyncing = false;
        mTotalProgress = 0;
        mSyncProgressListener = null;
    }

    private void startGetActivityCount() {
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] start to get activity count");
        ProtocolUtils.getInstance().setIActivityCallBack(mGetActivityCountCallBack);
        ProtocolUtils.getInstance().setGetActivityCount();
        // If no count reply arrives within 5 seconds, the whole sync fails.
        mGetActivityCountTimeoutTaskId = TimeOutTaskManager.startTask(new TimeOutTaskManager.ITimeOut() {
            @Override
            public void onTimeOut() {
                Log.e("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] get activity count failed, timeout.");
                getActivityCountFailed();
            }
        }, 5000L);
    }

    private void syncedFailed() {
        // The listener is notified before release, because release sets it to null.
        if (mSyncProgressListener != null) {
            mSyncProgressListener.onFailed();
        }
        release();
        Log.e("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] synced failed.");
    }

    private void syncedSuccess() {
        if (mSyncProgressListener != null) {
            mSyncProgressListener.onSuccess();
        }
        release();
        Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] synced success.");
    }

    private void syncedTimeout() {
        if (mSyncProgressListener != null) {
            mSyncProgressListener.onFailed();
        }
        release();
        Log.e("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] synced time out.");
    }

    /**
     * Only the count reply is acted on; the other replies are ignored while this callback is
     * registered.
     */
    private IActivityCallBack mGetActivityCountCallBack = new IActivityCallBack() {
        @Override
        public void syncingActivityDataReply(SportData sportData) {

        }

        @Override
        public void getActivityCountReply(GetActivityCount count) {
            getActivityCountSuccess(count);
        }

        @Override
        public void syncActivityDataCompleteReply() {

        }

        @Override
        public void syncActivityDataTimeOutReply() {

        }

        @Override
        public void syncActivityProcessBarReply(int totalProgress) {

        }
    };

    /**
     * One instance per task, so late events from an earlier task can be recognised by comparing
     * its task with mCurrentSyncTask.
     */
    private class TaskStateChangeListener implements ITaskStateChangeListener {
        private SyncTask syncTask;

        public TaskStateChangeListener(SyncTask syncTask) {
            this.syncTask = syncTask;
        }

        @Override
        public void onProgress(int progress) {
            if (syncTask != mCurrentSyncTask) {
                return;
            }
            // Example: config done (mTotalProgress 10), health at proportion 90 reports 50, giving
            // 10 + (int)(45.0) = 55.
            int totalProgress = mTotalProgress + (int) (progress * syncTask.getProportion() / 100.0);
            if (mSyncProgressListener != null) {
                mSyncProgressListener.onProgress(totalProgress);
            }
            Log.i("SYNC_ALL_PROGRESS_LOG", "[SyncAllDataProgressManager] totalProgress = " + totalProgress);
        }

        @Override
        public void onSuccess() {
            // A success that arrives after the run has ended, or from a task that is no longer
            // current, neither adds progress nor starts the next task.
            if (!mIsSyncing || syncTask != mCurrentSyncTask) {
                return;
            }
            // The full proportion is credited even if this task last reported less than 100.
            mTotalProgress += syncTask.getProportion();
            doNextSyncTask();
        }

        @Override
        public void onFailed() {

        }
    }
}
