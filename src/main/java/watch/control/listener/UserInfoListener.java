/*
 * Callback interface delivering a ScreenLightData value through its onUserInfo method.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.ScreenLightData;

/**
 * 用户信息监听
 */
public interface UserInfoListener extends CallbackMarker {
    void onUserInfo(ScreenLightData data);
}
