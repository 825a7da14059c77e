/*
 * Receives TUIKit IM events on behalf of a BaseActivity. A forced offline ends the session: it
 * fires a server logout request with the stored token and clears preferences and cache. It then
 * removes the JPush alias and shuts down TUIKit. One second later it posts EventMessage code 2 and
 * reopens MainActivity with "isShowLogin" set. Each new message from someone else raises a system
 * notification, unless the current activity is a chat screen. Conversation refreshes are forwarded
 * on EventBus with code 21. LogoutCallback receives the logout reply and ignores it.
 */
package com.caldanor.lovehealthy.base;

import android.content.Intent;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.Receiver.NotificationHelper;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.bean.NotificationBean;
import com.caldanor.lovehealthy.ui.activity.DocChatActivity;
import com.caldanor.lovehealthy.ui.activity.PersonalChatActivity;
import com.caldanor.lovehealthy.util.CacheManager;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 接收IM到消息
 */
class ImEventListener
        extends IMEventListener {
    final BaseActivity activity;

    ImEventListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForceOffline() {
        super.onForceOffline();
        // The token must be read before clearDefaultPreferences runs further down. An empty
        // default gives a URL that ends in the bare path.
        String token = (String) PreferenceUtils.getDefaultPreference("h_token", "");

        // The request runs on the IO scheduler and its reply arrives on the main thread. Local
        // cleanup below does not wait for it.
        RetrofitManager
                .getInstance()
                .create(activity, UserApi.class)
                .logOut(
                        "https://portal.example/sso_login/api/v1/token/logout/"
                                + token
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new LogoutCallback(this)
                );

        PreferenceUtils.clearDefaultPreferences();
        CacheManager.clearCache(activity);
        // Both JPush calls use sequence 0. The alias is deleted, then set to null.
        JPushInterface.deleteAlias(activity.getApplicationContext(), 0);
        JPushInterface.setAlias(activity.getApplicationContext(), 0, null);
        TUIKit.unInit();

        // The handler is recreated if it is null, so the delayed relaunch always has a handler to
        // post on.
        if (activity.handler == null) {
            activity.handler = new Handler();
        }
        // This work is posted on the activity's handler. BaseActivity.onDestroy removes it if the
        // activity is destroyed within the 1000 ms delay.
        activity.handler.postDelayed(
                () -> {
                    EventBus
                            .getDefault()
                            .post(
                                    new EventMessage<>(2)
                            );
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("isShowLogin", true);
                    // SINGLE_TOP reuses MainActivity when it is already on top. In that case it
                    // receives the intent there instead of a new instance being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                },
                1000
                        );
    }

    @Override
    public void onNewMessages(List<TIMMessage> msgs) {
        super.onNewMessages(msgs);
        // Each qualifying message shows its own notification. A batch of three incoming messages
        // therefore makes three showNotification calls.
        for (TIMMessage timMessage : msgs) {
            if (!timMessage.isSelf()) {

                // No notification is shown while a PersonalChatActivity or DocChatActivity is
                // current. The notification intent always opens PersonalChatActivity.
                if (!(this.activity.currentActivity instanceof PersonalChatActivity)
                        && !(this.activity.currentActivity instanceof DocChatActivity)
                        ) {
                    NotificationBean notificationBean = new NotificationBean();
                    notificationBean.setTitle(this.activity.getResources().getString(R.string.app_name));
                    notificationBean.setMessage(this.activity.getResources().getString(R.string.have_new_message));
                    Intent notificationIntent = new Intent(this.activity.currentActivity, PersonalChatActivity.class);
                    NotificationHelper
                            .getInstance()
                            .showNotification(notificationBean, notificationIntent, this.activity.currentActivity);
                }
            }
        }
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        // The conversation list travels as the data of EventMessage code 21 for any EventBus
        // subscriber.
        EventBus
                .getDefault()
                .post(
                        new EventMessage<>(
                                21,
                                conversations
                        )
                );
    }

}
