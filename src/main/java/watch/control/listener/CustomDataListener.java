package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.CheckWearData;

/**
 * 自定义数据监听
 */
public interface CustomDataListener extends CallbackMarker {

    /**
     * 手表佩戴状态检测回调
     */
    void onCustomData(CheckWearData detail);
}
