package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;
import com.caldanor.lovehealthy.api.WechatApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Unbinding WeChat: the bound WeChat's name, and the unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class UnBindWechatActivityTest extends AppTestBase {

    @Test
    public void theBoundWeChatIsNamedAndUnbound() {
        SignedInUser.signIn(server, "13900000080", null, null);
        WechatApi wechat = RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), WechatApi.class);
        wechat.bindWechatClient("wx-code-80").blockingFirst();
        SignedInUser.signIn(server, "13900000080", null, null);
        assertTrue((Boolean) PreferenceUtils.getDefaultPreference("userifwechat", false));
        String name = wechat.fetchWechatBindInfo().blockingFirst().getItem().getNam();

        UnBindWechatActivity screen = AppDriver.launch(UnBindWechatActivity.class, new Intent());
        TextView info = screen.findViewById(R.id.tv_unbind_info);
        AppDriver.waitUntil(() -> info.getText().toString().equals("当前绑定的微信：" + name));
        assertTrue(name.startsWith("微信用户"));

        AccountScreens.click(screen.findViewById(R.id.tv_unbind_wechat));
        AppDriver.waitUntil(screen::isFinishing);
        assertEquals("解绑成功", AccountScreens.toast());
        assertFalse((Boolean) PreferenceUtils.getDefaultPreference("userifwechat", true));
        assertEquals(1, wechat.fetchWechatBindInfo().blockingFirst().getCode());
    }
}
