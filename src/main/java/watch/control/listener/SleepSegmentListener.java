package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.ScreenStyleData;

/**
 * 睡眠数据
 */
public interface SleepSegmentListener extends CallbackMarker {
    /**
     * 睡眠时间段
     */
    void onSleepSegment(ScreenStyleData detail);
}
