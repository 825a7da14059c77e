package com.tencent.qcloud.uikit;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * Stand-in for the old TUIKit (com.tencent.qcloud.uikit), which no registry serves: what the IM
 * host tells the app. Each event does nothing unless the app overrides it.
 */
public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }

    public void onRefreshConversation(List<TIMConversation> conversations) {
    }
}
