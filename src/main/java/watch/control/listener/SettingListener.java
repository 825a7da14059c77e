/*
 * Callback interface delivering an ExtendedSettings value through OnSettingDataChange.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.watch.ble.model.setting.ExtendedSettings;

/**
 * 自定义设置回调监听
 */
public interface SettingListener extends CallbackMarker {
    void OnSettingDataChange(ExtendedSettings detail);
}
