/*
 * Opens the plain web screen with the title and url extras and checks what it shows. An address is
 * loaded as a URL and any other text is loaded as page data. The back button steps back through
 * the view's history while there is any, and only then closes the screen.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plain web page screen: a page by its address or some text as HTML, under its title; back walks
 * the page's history before it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestBase {

    /** As WebViewActivity.start puts it. */
    private static WebViewActivity open(String title, String url) {
        return AppDriver.launch(WebViewActivity.class, new Intent().putExtra("title", title).putExtra("url", url));
    }

    @Test
    public void aPageShowsUnderItsTitleAndBackWalksItsHistoryFirst() {
        WebViewActivity page = open("用户服务协议", "https://app.example/useragre/index.html");
        WebView web = page.findViewById(R.id.bw_healthy_info_detail);
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.tv_centerTitle)).getText().toString());
        assertEquals("https://app.example/useragre/index.html", shadowOf(web).getLastLoadedUrl());
        // The view claims to have history, so tapping back must step the page back once and keep
        // the screen open.
        shadowOf(web).setCanGoBack(true);
        AppDriver.tap(page.findViewById(R.id.img_back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With no history left, back closes the screen.
        shadowOf(web).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void textThatIsNoAddressIsShownAsItReads() {
        WebViewActivity page = open("识别结果", "挂号 编号 A 12 + 3%");
        WebView web = page.findViewById(R.id.bw_healthy_info_detail);
        // The loaded data is compared after Uri.decode. The text, spaces, plus sign and percent
        // sign included, comes back exactly as it was given.
        assertEquals("挂号 编号 A 12 + 3%", Uri.decode(shadowOf(web).getLastLoadData().data));
    }
}
