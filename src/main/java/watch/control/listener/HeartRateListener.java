package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.AlarmData;

/**
 * 心率数据回调接口
 */
public interface HeartRateListener extends CallbackMarker {
    /**
     * 心率数据回调
     */
    void onHeartRateData(AlarmData detail);
}
