package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.BatteryData;

/**
 * 身材监听
 */
public interface BodyDataListener extends CallbackMarker {
    /**
     * 身体数据回调
     */
    void onBodyData(BatteryData data);
}
