package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.BpSettingData;

/**
 * 体温信息回调
 */
public interface TemperatureListener extends CallbackMarker {
    /**
     * 体温回调信息
     */
    void onTemperature(BpSettingData detail);
}
