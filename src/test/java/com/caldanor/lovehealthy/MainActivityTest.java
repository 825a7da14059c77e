/*
 * Launches MainActivity against the test server and checks the home tab's content, the bottom
 * items' tabs, the "index" extra, and what happens at start for a signed-in user. Before each test
 * the IM SDK user is logged out and the test registers on EventBus, recording event codes; after
 * each it unregisters. Expected home data is fetched straight through UserApi and compared with
 * what the list adapter holds.
 */
package com.caldanor.lovehealthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.bean.HealthyInfoListBean;
import com.caldanor.lovehealthy.bean.MultipleItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the home tab's content from the server, the tabs, and the checks it makes for a
 * signed-in user at start (token, IM login).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * Codes of every EventMessage posted while this test is registered; the tests only look for
     * code 2.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void listen() {
        // Logging out first keeps a login left by an earlier test from satisfying the getLoginUser
        // checks.
        TIMManager.getInstance().logout(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event.getCode());
    }

    private static MainActivity launch(Intent intent) {
        return AppDriver.launch(MainActivity.class, intent);
    }

    private static List<String> titles(List<AppEntranceBean> entrances) {
        List<String> titles = new ArrayList<>();
        for (AppEntranceBean entrance : entrances) {
            titles.add(entrance.getNam());
        }
        return titles;
    }

    @Test
    public void homeShowsTheChannelsAndArticlesTheServerHoldsForTheCity() {
        MainActivity main = launch(new Intent());
        RecyclerView list = main.findViewById(R.id.rvList);
        // The list is taken once and then polled, so the test relies on it being the adapter's own
        // list, filled as data arrives.
        List<MultipleItem> items = ((BaseQuickAdapter<MultipleItem, ?>) list.getAdapter()).getData();
        // Type 4 items hold articles; waiting for one means the home data has loaded.
        AppDriver.waitUntil(() -> items.stream().anyMatch(item -> item.getItemType() == 4));

        UserApi api = RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class);
        // The same channel request made directly: its big icons must match, by name and in order,
        // the entries of every type 2 item.
        List<AppEntranceBean> bigIcons = api.fetchHomeData("api/v2/channel/channel", "370100", "HOME").blockingFirst().getItem().getBigIcons();
        // The article request with 0 and 6 as its paging values; the names shown in type 4 items
        // must equal these, in order.
        List<HealthyInfoListBean.ItemBean> articles = api.fetchHealthyInfoList("", "", 0, 6, "370100").blockingFirst().getItem().getItems();
        List<String> shownArticles = new ArrayList<>();
        for (MultipleItem item : items) {
            if (item.getItemType() == 2) {
                assertEquals(titles(bigIcons), titles(item.getItemDataList()));
            } else if (item.getItemType() == 4) {
                item.getHealthyInfoBeans().forEach(article -> shownArticles.add(article.getNam()));
            }
        }
        List<String> expected = new ArrayList<>();
        articles.forEach(article -> expected.add(article.getNam()));
        // Without this, an empty reply and an empty screen would pass the comparison.
        assertFalse(expected.isEmpty());
        assertEquals(expected, shownArticles);
        // The city name "济南" must be visible somewhere on the screen.
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("济南"));
    }

    @Test
    public void eachBottomItemOpensItsTab() {
        MainActivity main = launch(new Intent());
        ViewPager pages = main.findViewById(R.id.viewPager);
        int[] items = {R.id.navigation_information, R.id.navigation_file, R.id.navigation_service, R.id.navigation_center, R.id.navigation_home};
        // Home comes last so its click changes the pager back from 4; clicked first, it would
        // leave the pager at 0 and show no change.
        int[] expected = {1, 2, 3, 4, 0};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // 100 ms of phone time lets the page switch run before the pager is read.
            AppDriver.advance(100);
            assertEquals(expected[i], pages.getCurrentItem());
        }
    }

    @Test
    public void extraIndexOpensTheHealthFileOrMallTab() {
        // Extras 2 and 3 open pages 2 and 3 directly at launch.
        assertEquals(2, ((ViewPager) launch(new Intent().putExtra("index", 2)).findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(3, ((ViewPager) launch(new Intent().putExtra("index", 3)).findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSignsTheUserOut() {
        // The IM login comes first so the test can show that signing out also clears the IM user.
        TIMManager.getInstance().login("10001", "sig", new com.tencent.imsdk.TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        PreferenceUtils.saveDefaultPreference("isrealogin", true);
        // The user is marked signed in with a token the server does not know.
        PreferenceUtils.saveDefaultPreference("h_token", "a-token-from-an-old-session");
        launch(new Intent());
        // Once event code 2 is posted, the signed-in flag must be false, the token empty and no IM
        // user left.
        AppDriver.waitUntil(() -> events.contains(2));
        assertFalse((Boolean) PreferenceUtils.getDefaultPreference("isrealogin", false));
        assertEquals("", PreferenceUtils.getDefaultPreference("h_token", ""));
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void aSignedInUserIsLoggedInToImWithTheServersSignature() {
        // signIn signs the phone in at the server and saves its id and token, so the screen finds
        // a valid session at start.
        String userId = AppDriver.signIn(server, "13900000001");
        launch(new Intent());
        AppDriver.waitUntil(() -> userId.equals(TIMManager.getInstance().getLoginUser()));
        // The IM login must use a signature fetched from the server's sign/generate endpoint.
        assertTrue(String.join("\n", server.log()).contains("GET /im_service/api/v1/sign/generate"));
        // A further second with the flag still true and no code 2 event shows that a valid token
        // does not sign the user out.
        AppDriver.advance(1000);
        assertTrue((Boolean) PreferenceUtils.getDefaultPreference("isrealogin", false));
        assertFalse(events.contains(2));
    }

    @Test
    public void theMainScreenStaysOnceLocationIsGranted() {
        // Granting both location permissions in advance keeps the screen from starting a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = launch(new Intent());
        long end = System.currentTimeMillis() + 10000;
        // waitUntil idles the main looper until ten seconds of wall time have passed, giving any
        // location-driven work time to run before the screen is checked.
        AppDriver.waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(main.isFinishing());
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("济南"));
    }
}
