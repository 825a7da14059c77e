package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.FatigueData;

/**
 * 疲劳值监听
 */
public interface ValueListener extends CallbackMarker {
    /**
     * 疲劳值回调
     */
    void onValue(FatigueData currentData);
}
