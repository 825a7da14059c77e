package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.DeviceInfo2;

/**
 * 密码校验回调监听
 */
public interface PasswordListener extends CallbackMarker {
    /**
     * Receives the DeviceInfo2 result, set through listenerRegistry before the verification
     * request is sent.
     */
    void onPwdDataChange(DeviceInfo2 detail);
}
