package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.AllSetData;

/**
 * 血氧回调接口
 */
public interface BloodOxygenListener extends CallbackMarker {
    /**
     * 血氧数据回调
     */
    void onBloodOxygen(AllSetData detail);
}
