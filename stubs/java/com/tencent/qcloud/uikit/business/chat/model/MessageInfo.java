package com.tencent.qcloud.uikit.business.chat.model;

import com.tencent.imsdk.TIMMessage;

/**
 * Stand-in for the old TUIKit (com.tencent.qcloud.uikit), which no registry serves: a message as a
 * chat panel shows it, the IM message with its kind (the app uses 128 for its own custom kinds).
 */
public class MessageInfo {
    private TIMMessage timMessage;
    private int msgType;

    public void setTIMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
