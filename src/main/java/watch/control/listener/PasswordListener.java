package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.PasswordCheck;

/**
 * 密码校验回调监听
 */
public interface PasswordListener extends CallbackMarker {
    /**
     * Receives the PasswordCheck result, set through listenerRegistry before the verification
     * request is sent.
     */
    void onPwdDataChange(PasswordCheck detail);
}
