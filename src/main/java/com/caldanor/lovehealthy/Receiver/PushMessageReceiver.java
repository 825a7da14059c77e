package com.caldanor.lovehealthy.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the server's custom push messages about a consultation and hands them to the screens as
 * the event 8 they wait for: the extras' "action" is the state (207, 209, 400, 98, 99 for the
 * chat, 444 for the health code, 445 for the patient's answer), the message is its data, a number
 * (topic id, answer) or a text (the diagnosis JSON, the health-code request).
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        try {
            int action = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).getInt("action");
            Object data = message != null && message.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(message) : message;
            EventBus.getDefault().post(new EventMessage<>(8, action, data));
        } catch (JSONException e) {
            // not a consultation message
        }
    }
}
