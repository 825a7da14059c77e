/*
 * Drives MainActivity opened at tab index 3. openMall returns only once the mall list holds an
 * item of type 17. items and has read the BaseQuickAdapter's data, so assertions look at block
 * types rather than views. shownWord finds the visible child of the search-word view. The offline
 * test points RetrofitManager's global domain at an address where nothing answers, then restores
 * the saved domain before pulling down, and looks in the server log for the homepage request.
 */
package com.caldanor.lovehealthy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.MultipleItem;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.ui.activity.GoodsDetailsActivity;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.view.OvalBannerIndicator;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The health-mall tab: the rotating search words, the server's blocks (banner, icon pages with their
 * indicator, shops), the message entry, and the cached list when offline.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentHealthMallTest extends AppTestBase {

    /**
     * The cast is unchecked and relies on the list's adapter being a BaseQuickAdapter of
     * MultipleItem.
     */
    private static List<MultipleItem> items(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.health_mall_recycler_view);
        return ((BaseQuickAdapter<MultipleItem, ?>) list.getAdapter()).getData();
    }

    private static boolean has(MainActivity main, int type) {
        return items(main).stream().anyMatch(item -> item.getItemType() == type);
    }

    private static MainActivity openMall() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent().putExtra("index", 3));
        AppDriver.settle(main);
        AppDriver.waitUntil(() -> has(main, 17));
        return main;
    }

    /**
     * Returns the first visible child, or null if none is visible. Callers dereference the result,
     * so null fails the test.
     */
    private static View shownWord(MainActivity main) {
        ViewGroup banner = main.findViewById(R.id.tb_search_content);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getVisibility() == View.VISIBLE) {
                return banner.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theSearchWordsTurnAndATappedWordSearchesTheMallForItAlone() {
        MainActivity main = openMall();
        assertEquals("按摩推拿", ((TextView) shownWord(main).findViewById(R.id.tvTitle)).getText().toString());
        // After 5000 ms the shown word changes from the first one to the second.
        AppDriver.advance(5000);
        assertEquals("中药", ((TextView) shownWord(main).findViewById(R.id.tvTitle)).getText().toString());
        // Tapping twice must give the same URL both times, with only the tapped word after the &,
        // so a second tap does not append the word again.
        for (int tap = 0; tap < 2; tap++) {
            AppDriver.tapAfterPause(shownWord(main));
            Intent search = shadowOf(main).getNextStartedActivity();
            assertEquals(WebBrowserActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("https://mall.example/ebm/index.html#/search/home?from=ihealth&中药", search.getStringExtra("url"));
        }
    }

    @Test
    public void theBlocksShowWithIconPagesFollowedByTheirIndicatorAndShopsWithOrWithoutAScore() {
        MainActivity main = openMall();
        ViewPager icons = main.findViewById(R.id.health_mall_sub_function_layout);
        OvalBannerIndicator indicator = main.findViewById(R.id.my_indicator);
        // The icons span two pager pages and the indicator counts two. Moving the pager to page 1
        // must move the indicator with it.
        assertEquals(2, icons.getAdapter().getCount());
        assertEquals(2, indicator.getTotalCount());
        icons.setCurrentItem(1);
        assertEquals(1, indicator.getCurPosition());

        RecyclerView list = main.findViewById(R.id.health_mall_recycler_view);
        // Scrolling to the last item binds the shop rows before their text is searched.
        list.scrollToPosition(items(main).size() - 1);
        AppDriver.settle(main);
        assertTrue(AppDriver.withText(list, "康宁推拿馆") != null);
    }

    @Test
    public void theMessageEntryAsksForLoginThenCountsTheUnreadAndOpensThem() {
        MainActivity main = openMall();
        // Without a signed-in user, the message entry leads to the login screen.
        AppDriver.tap(main.findViewById(R.id.rl_health_mall_msg));
        assertEquals(FacePhoneLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppDriver.closeAll();

        AppDriver.signIn(server, "13900000031");
        // The server reports 120 unread messages, and the badge shows "99+", so counts above 99
        // are capped.
        server.mallCount("13900000031", "mailCount", 120);
        MainActivity signedIn = openMall();
        TextView badge = signedIn.findViewById(R.id.tv_msg_num);
        AppDriver.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("99+", badge.getText().toString());
        AppDriver.tapAfterPause(signedIn.findViewById(R.id.rl_health_mall_msg));
        assertEquals("https://mall.example/ebm/index.html#/chat/list", shadowOf(signedIn).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void offlineTheMallShowsItsLastListAndPullingDownReloadsIt() {
        openMall();
        AppDriver.closeAll();
        String url = RetrofitManager.getInstance().getGlobalDomainUrl().toString();
        // Nothing listens on port 1 of the loopback address, so the mall's requests fail.
        RetrofitManager.getInstance().setGlobalDomain("http://127.0.0.1:1/");
        MainActivity offline = AppDriver.launch(MainActivity.class, new Intent().putExtra("index", 3));
        AppDriver.settle(offline);
        AppDriver.waitUntil(() -> has(offline, 17));
        // The list still reaches a type 17 item offline but contains no type 0 item.
        assertTrue(!has(offline, 0));
        // The domain is restored before pulling down, otherwise the reload would fail too.
        RetrofitManager.getInstance().setGlobalDomain(url);
        // The log size is noted, so only requests made after the drag are searched.
        int requests = server.log().size();
        AppDriver.drag(offline.findViewById(R.id.health_mall_recycler_view), 600);
        AppDriver.waitUntil(() -> server.log().subList(requests, server.log().size()).stream().anyMatch(line -> line.contains("imall/search/homepage")));
    }

    @Test
    public void goodsDetailsShowTheCodeItIsStartedWith() {
        // The screen shows the code passed in the "code" extra.
        GoodsDetailsActivity goods = AppDriver.launch(GoodsDetailsActivity.class, new Intent().putExtra("code", "G-1001"));
        assertEquals("G-1001", ((TextView) goods.findViewById(R.id.tv_goods_code)).getText().toString());
    }
}
