/*
 * Callback interface delivering a FindDeviceData value through onStatus.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.FindDeviceData;

/**
 * 找手表设备监听
 */
public interface StatusListener extends CallbackMarker {

    void onStatus(FindDeviceData data);
}
