package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.DailyData;

/**
 * 日常数据监听
 */
public interface DailyDataListener extends CallbackMarker {
    /**
     * 日常数据
     */
    void onDailyData(DailyData data);
}
