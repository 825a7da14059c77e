/*
 * Checks that ShareHelper, where no sharing apps are installed, answers share types 1, 5 and 4 and
 * loginWithWx with a not-installed toast. latestToast reads the text from the toast_text view of
 * the latest toast's layout.
 */
package com.caldanor.healthsharesdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.caldanor.core.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.caldanor.core.R.id.toast_text)).getText().toString();
    }

    @Test
    public void weChatAndQqReportNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ToastUtils is initialised with the activity so that the helper's messages use the layout
        // that latestToast searches for toast_text.
        ToastUtils.init(activity);
        ShareHelper helper = ShareHelper.getInstance(activity);
        helper.init(activity, 1, "标题", "描述", "https://app.example/a", null, null, 0, "爱健康");

        helper.share(1);
        assertEquals(activity.getString(R.string.not_install_wechat_str), latestToast());
        // Types 5 and 4 both lead to the same not-installed message, while type 1 and loginWithWx
        // lead to the other one.
        helper.share(5);
        assertEquals(activity.getString(R.string.not_install_qq_str), latestToast());
        helper.share(4);
        assertEquals(activity.getString(R.string.not_install_qq_str), latestToast());
        helper.loginWithWx();
        assertEquals(activity.getString(R.string.not_install_wechat_str), latestToast());
    }
}
