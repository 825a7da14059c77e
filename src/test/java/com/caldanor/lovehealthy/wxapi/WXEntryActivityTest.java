/*
 * Tests feed WXEntryActivity a login answer delivered through the WeChat SDK's own message
 * channel, then check what the activity posts on the default EventBus. The test instance
 * subscribes before each test and unsubscribes after it, collecting every EventMessage into
 * events, so each test sees only what its own answer caused. The answer helper builds the activity
 * with create only, which is enough for it to handle the answer and finish.
 */
package com.caldanor.lovehealthy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.caldanor.core.event.EventMessage;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final List<EventMessage<?>> events = new ArrayList<>();

    @Before
    public void listen() {
        // The default bus is shared by the whole process, so registration is paired with the
        // unregister after each test.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event);
    }

    /**
     * WeChat answers a login request as WeChat does, through the SDK's message channel to the app's
     * entry screen.
     */
    public static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // The response travels as a Bundle, the form the SDK reads back on the receiving side.
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // The SDK's send starts an activity, which Robolectric records instead of running, so the
        // intent can be taken from the record next.
        assertTrue(MMessageActV2.send(app, args));
        Intent delivered = shadowOf(app).getNextStartedActivity();
        // WeChat marks its answers with its token; the SDK drops an intent without it.
        delivered.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, delivered).create().get();
    }

    @Test
    public void grantedLoginReachesTheAppAsEvent22() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK, "auth-code-1");

        assertEquals(1, events.size());
        // A granted login arrives as one message of type 22 that carries the auth code as its
        // data, and the entry screen then closes.
        assertEquals(22, events.get(0).getType());
        assertEquals("auth-code-1", events.get(0).getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedLoginPostsNothing() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);

        // A denied login, which has no code, posts nothing but still closes the screen.
        assertTrue(events.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
