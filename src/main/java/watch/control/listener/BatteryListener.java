/*
 * Callback interface for battery reads: FiveMinuteRecord data, start, float progress, result code
 * with repeat counts, and BatteryStatus.
 */
package watch.control.listener;

import app.measure.FiveMinuteRecord;
import app.measure.BatteryStatus;

public interface BatteryListener {

    /**
     * 电池数据
     */
    void onBatteryData(FiveMinuteRecord data);

    void onStart();
    void onProgress(float progress);
    void onResult(int code, String result, int repid, int allRepeats);

    void onBatteryStatus(BatteryStatus status);
}
