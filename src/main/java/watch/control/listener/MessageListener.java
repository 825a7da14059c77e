package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.MessageData;

/**
 * 发送消息监听
 */
public interface MessageListener extends CallbackMarker {
    /**
     * 消息数据回调
     */
    void onMessage(MessageData msgData);
}
