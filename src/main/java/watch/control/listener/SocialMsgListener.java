package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.MessageSettings;

/**
 * 社交消息 回调监听
 */
public interface SocialMsgListener extends CallbackMarker {
    /**
     * 消息详情回调
     */
    void onSocialMsgSupportDataChange(MessageSettings detail);
}
