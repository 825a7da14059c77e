package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.PasswordData;

/**
 * 密码校验回调监听
 */
public interface PasswordListener extends CallbackMarker {
    /**
     * Receives the PasswordData result, set through listenerRegistry before the verification
     * request is sent.
     */
    void onPwdDataChange(PasswordData detail);
}
