/*
 * Binds a WeChat account for the signed-in user through WechatApi, reads back the bound name, and
 * sets userifwechat so the screen starts as bound. UnBindWechatActivity must show that name. Its
 * unbind click must then finish the screen, set the preference to false and leave the bind-info
 * call answering with code 1.
 */
package com.caldanor.lovehealthy.ui.activity;

import static com.caldanor.lovehealthy.ui.activity.AccountScreens.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.api.WechatApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Unbinding WeChat from the settings: the bound WeChat's name, then the unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class UnBindWechatActivityTest extends AppTestBase {

    @Test
    public void theBoundWeChatShowsAndIsUnbound() {
        AppDriver.signIn(server, "13900000081");
        WechatApi api = RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), WechatApi.class);
        api.bindWechatClient("wx-code-81").blockingFirst();
        // The name is fetched from the server, not written out, so the expected label follows
        // whatever the server returns for this bind code.
        String name = api.fetchWechatBindInfo().blockingFirst().getItem().getNam();
        PreferenceUtils.saveDefaultPreference("userifwechat", true);

        UnBindWechatActivity unbind = AppDriver.launch(UnBindWechatActivity.class, new Intent());
        AppDriver.waitUntil(() -> unbind.tvUnbindInfo.getText().toString().equals("当前绑定的微信：" + name));
        click(unbind.tvUnbindWechat);
        // Polls until the screen finishes, which happens once the unbind request has returned.
        AppDriver.waitUntil(unbind::isFinishing);
        // The default passed is true, so only a stored false makes this pass.
        assertEquals(false, PreferenceUtils.getDefaultPreference("userifwechat", true));
        assertEquals(1, api.fetchWechatBindInfo().blockingFirst().getCode());
    }
}
