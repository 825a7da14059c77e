/*
 * Callback interface for sleep reads: SleepData, completion, per-day package detail with a day
 * string, and float progress.
 */
package watch.control.listener;

import app.measure.SleepData;

/**
 * 睡眠数据
 */
public interface SleepListener {
    /**
     * 睡眠详情
     */
    void onSleepDataChange(SleepData detail);

    void onReadSleepComplete();

    void onSleepProgressDetail(String day, int pkg);
    /**
     * 进展
     */
    void onSleepProgress(float progress);
}
