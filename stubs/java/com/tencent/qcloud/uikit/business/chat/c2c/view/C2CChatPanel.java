package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

/**
 * Stand-in for the old TUIKit (com.tencent.qcloud.uikit), which no registry serves: the panel of a
 * one-to-one chat, a title bar, the conversation's messages (own ones on the right) and an input
 * group. It shows the messages that the IM stand-in keeps for the conversation and those that
 * arrive for it, and each message it sends is kept there and added to the list.
 */
public class C2CChatPanel extends LinearLayout {
    public PageTitleBar mTitleBar;
    public LinearLayout mInputGroup;
    private final LinearLayout messageList;
    private final EditText input;
    private TIMConversation conversation;

    public C2CChatPanel(Context context) {
        this(context, null);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new PageTitleBar(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        scroll.addView(messageList);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputGroup = new LinearLayout(context);
        input = new EditText(context);
        mInputGroup.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        mInputGroup.addView(send);
        addView(mInputGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Clears what an earlier conversation left in the panel.
     */
    public void initDefault() {
        conversation = null;
        messageList.removeAllViews();
        input.setText("");
    }

    /**
     * Opens the conversation with this peer and shows its kept messages and those that arrive.
     */
    public void setBaseChatId(String chatId) {
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatId);
        messageList.removeAllViews();
        for (TIMMessage message : conversation.readMessages()) {
            showMessage(message);
        }
        conversation.setPanel(this::showMessage);
    }

    public void sendMessage(MessageInfo info) {
        if (conversation == null || info == null || info.getTIMMessage() == null) {
            return;
        }
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage message) {
                showMessage(message);
            }
        });
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(message);
        sendMessage(info);
        input.setText("");
    }

    private void showMessage(TIMMessage message) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            text.append(message.getElement(i).getSummary());
        }
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
        messageList.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
