/*
 * Callback interface delivering a Spo2hData value through onDeviceInfo.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.Spo2hData;

/**
 * 设备信息
 */
public interface DeviceInfoListener extends CallbackMarker {
    void onDeviceInfo(Spo2hData detail);
}
