package com.tencent.imsdk;

import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves, and for the IM
 * host behind it: it logs a user in with a user id and signature, keeps that user's conversations
 * in memory, and tells the listener registered with TUIKit what the host would push.
 * {@link #receiveMessage} and {@link #forceOffline} are those host pushes: a peer's message, and
 * the account signing in on another device.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds for a non-empty user id and signature; errors with 6017 otherwise.
     */
    public void login(String userId, String userSig, TIMCallBack callBack) {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "invalid user id or signature");
            return;
        }
        if (!userId.equals(loginUser)) {
            conversations.clear();
        }
        loginUser = userId;
        callBack.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        conversations.clear();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new TIMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    /**
     * The host delivers a peer's message to the logged-in user; false when nobody is logged in.
     */
    public boolean receiveMessage(String peer, TIMMessage message) {
        if (loginUser == null) {
            return false;
        }
        getConversation(TIMConversationType.C2C, peer).receive(message);
        IMEventListener listener = TUIKit.getBaseConfigs().getIMEventListener();
        if (listener != null) {
            listener.onNewMessages(Collections.singletonList(message));
            listener.onRefreshConversation(getConversationList());
        }
        return true;
    }

    /**
     * The host signs the logged-in user out because the account signed in elsewhere; false when
     * nobody is logged in.
     */
    public boolean forceOffline() {
        if (loginUser == null) {
            return false;
        }
        loginUser = null;
        conversations.clear();
        IMEventListener listener = TUIKit.getBaseConfigs().getIMEventListener();
        if (listener != null) {
            listener.onForceOffline();
        }
        return true;
    }
}
