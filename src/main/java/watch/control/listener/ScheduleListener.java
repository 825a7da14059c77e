package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.ScheduleData;

/**
 * 日程监听
 */
public interface ScheduleListener extends CallbackMarker {
    /**
     * 发送日程数据回调
     *
     * @param data 日程数据
     */
    void onSchedule(ScheduleData data);
}
