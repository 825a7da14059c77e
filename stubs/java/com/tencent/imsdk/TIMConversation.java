package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: a one-to-one
 * conversation of the logged-in user with a peer. It keeps every message sent and received, oldest
 * first, for as long as the user stays logged in, and hands those received to the open chat panel.
 */
public class TIMConversation {
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;
    private Consumer<TIMMessage> panel;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Hands over up to count messages older than last (all of them when last is null), newest
     * first; a count of 0 or less means no limit.
     */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callBack) {
        int end = last == null ? messages.size() : messages.indexOf(last);
        List<TIMMessage> older = new ArrayList<>(messages.subList(0, Math.max(end, 0)));
        Collections.reverse(older);
        callBack.onSuccess(count > 0 && older.size() > count ? older.subList(0, count) : older);
    }

    /**
     * Keeps the message as the user's own. Fails with 6014 when nobody is logged in.
     */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        message.self = true;
        messages.add(message);
        callBack.onSuccess(message);
    }

    /**
     * A message from the peer: kept, and unread until the conversation is read.
     */
    void receive(TIMMessage message) {
        messages.add(message);
        unread++;
        if (panel != null) {
            panel.accept(message);
        }
    }

    /**
     * The chat panel that shows this conversation: it is handed each message received from now on.
     */
    public void setPanel(Consumer<TIMMessage> panel) {
        this.panel = panel;
    }

    /**
     * The messages, oldest first, for a chat panel; showing them reads the conversation.
     */
    public List<TIMMessage> readMessages() {
        unread = 0;
        return new ArrayList<>(messages);
    }
}
