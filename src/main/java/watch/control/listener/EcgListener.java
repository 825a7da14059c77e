package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.CountDownData;

/**
 * 心电图回调监听
 */
public interface EcgListener extends CallbackMarker {
    /**
     * 当心电图数据改变
     */
    void onEcgData(CountDownData detail);

}
