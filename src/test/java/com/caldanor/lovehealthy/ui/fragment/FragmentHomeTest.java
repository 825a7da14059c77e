/*
 * Drives the home tab of MainActivity against the test server. openHome waits until the list holds
 * an item of type 4, and item returns the first item of a given type or null. The city is changed
 * in two ways: by picking in SelectCityActivity and handing its result back with receiveResult, or
 * by giving LocationReceiver.INSTANCE a location fix and accepting the dialog. Both ways must
 * change the tv_location label and the type 18 item, and save selectedAdressCode. Scans are
 * simulated by returning an Intent with result_type and result_string against the scan request.
 */
package com.caldanor.lovehealthy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.LocationReceiver;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.MultipleItem;
import com.caldanor.lovehealthy.ui.activity.AuthHealthInfoActivity;
import com.caldanor.lovehealthy.ui.activity.SearchActivity;
import com.caldanor.lovehealthy.ui.activity.SelectCityActivity;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kelin.banner.view.BannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The home tab as the main screen shows it: the city picker, the scan and search entries, the banner,
 * pull-to-refresh and the offline retry row.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest extends AppTestBase {

    private static List<MultipleItem> items(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvList);
        return ((BaseQuickAdapter<MultipleItem, ?>) list.getAdapter()).getData();
    }

    /**
     * Walks the adapter data in order and stops at the first item of the type.
     */
    private static MultipleItem item(MainActivity main, int type) {
        for (MultipleItem item : items(main)) {
            if (item.getItemType() == type) {
                return item;
            }
        }
        return null;
    }

    private static MainActivity openHome() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> item(main, 4) != null);
        return main;
    }

    @Test
    public void aCityPickedFromTheListShowsItsOwnHomeAndStaysChosen() {
        MainActivity main = openHome();
        // Before the switch, the type 18 item holds two entries.
        assertEquals(2, item(main, 18).getItemDataList().size());
        AppDriver.tap(main.findViewById(R.id.tv_location));
        // peek leaves the intent queued so startNext can launch it, and keeps the request so the
        // result can be delivered against it later.
        Intent request = shadowOf(main).peekNextStartedActivity();
        SelectCityActivity cities = (SelectCityActivity) AppDriver.startNext();
        ListView all = cities.findViewById(R.id.total_city_lv);
        // The test waits for the full city list to load before searching.
        AppDriver.waitUntil(() -> all.getAdapter().getCount() > 10);
        ((EditText) cities.findViewById(R.id.search_content_et)).setText("qingdao");
        ListView found = cities.findViewById(R.id.search_city_lv);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue(cities.isFinishing());

        // The picker's result code and intent are delivered to the main screen against the
        // original request.
        shadowOf(main).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        TextView city = main.findViewById(R.id.tv_location);
        // The label becomes 青岛 and the type 18 item drops to one entry. The saved code 370200 is
        // waited for separately.
        AppDriver.waitUntil(() -> "青岛".equals(city.getText().toString()) && item(main, 18).getItemDataList().size() == 1);
        AppDriver.waitUntil(() -> "370200".equals(PreferenceUtils.getConfig("selectedAdressCode", "")));
    }

    @Test
    public void aScannedHealthInfoCodeOpensTheAuthorisationAndTheSearchBoxTheSearch() {
        AppDriver.signIn(server, "13900000011");
        MainActivity main = openHome();
        AppDriver.tap(main.findViewById(R.id.iv_home_scan));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanCameraActivity.class.getName(), scan.getComponent().getClassName());
        // result_type 1 with a scanned string leads to AuthHealthInfoActivity, and its scanCode
        // extra equals the string.
        Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", "IHEALTH-HIS:4401");
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        Intent auth = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthHealthInfoActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("IHEALTH-HIS:4401", auth.getStringExtra("scanCode"));

        // The search box opens SearchActivity with openType 0.
        AppDriver.tap(main.findViewById(R.id.ll_search));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(0, search.getIntExtra("openType", -1));
    }

    @Test
    public void aScannedExchangeCardOpensItsExchangePageWhenItIsAnHttpsLink() {
        AppDriver.signIn(server, "13900000011");
        MainActivity main = openHome();
        for (String code : new String[] {"TSTK-4401", "https://app.example/TSTK/ChoosePackage?no=1"}) {
            AppDriver.tap(main.findViewById(R.id.iv_home_scan));
            Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", code);
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, result);
        }
        // The latest toast still comes from the first scan, so the second scan must show no toast
        // of its own.
        assertEquals("暂不支持识别当前二维码", ShadowToast.getTextOfLatestToast());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/TSTK/exchange?no=1&scanFrom=home", web.getStringExtra("url"));
    }

    @Test
    public void theBannerPagesByItselfAndATappedPageOpensItsLink() {
        MainActivity main = openHome();
        BannerView banner = main.findViewById(R.id.new_banner_view);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // After 5100 ms the banner has moved from page 0 to page 1 without any input.
        AppDriver.advance(5100);
        assertEquals(1, banner.getCurrentItem());
        AppDriver.tapAfterPause(banner.getChildAt(banner.getCurrentItem()));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void offlineTheBundledHomeShowsARetryRowThatReloadsAndPullingDownRefreshes() {
        String url = RetrofitManager.getInstance().getGlobalDomainUrl().toString();
        // The first launch runs with the domain unreachable, and the test waits for a type 0 item.
        // The domain is restored before tapping tv_no_network, so the reload succeeds and the type
        // 0 item is replaced by the type 4 item.
        RetrofitManager.getInstance().setGlobalDomain("http://127.0.0.1:1/");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> item(main, 0) != null);
        RetrofitManager.getInstance().setGlobalDomain(url);
        AppDriver.tap(main.findViewById(R.id.tv_no_network));
        AppDriver.waitUntil(() -> item(main, 0) == null && item(main, 4) != null);

        SmartRefreshLayout refresh = main.findViewById(R.id.swipRefresh);
        // The log size is noted before the drag. The layout must be refreshing right after the
        // drag, and the refresh must have requested channel/channel by the time it ends.
        int requests = server.log().size();
        AppDriver.drag(main.findViewById(R.id.rvList), 600);
        assertTrue(refresh.isRefreshing());
        AppDriver.waitUntil(() -> !refresh.isRefreshing());
        assertTrue(server.log().subList(requests, server.log().size()).stream().anyMatch(line -> line.contains("channel/channel")));
        AppDriver.waitUntil(() -> item(main, 4) != null);

        AppDriver.closeAll();
        // After a successful load, launching offline again gives a list with a type 4 item and no
        // type 0 item, unlike the first offline launch.
        RetrofitManager.getInstance().setGlobalDomain("http://127.0.0.1:1/");
        MainActivity again = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> item(again, 18) != null);
        RetrofitManager.getInstance().setGlobalDomain(url);
        assertEquals(null, item(again, 0));
        assertFalse(item(again, 4) == null);
    }

    @Test
    public void aFixInAnotherCityOffersToSwitchToIt() {
        MainActivity main = openHome();
        // The fix has error code 0, city 青岛市, cityCode 0532 and adCode 370202. The saved
        // selectedAdressCode is 370200, not the fix's adCode.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setCity("青岛市");
        fix.setCityCode("0532");
        fix.setAdCode("370202");
        LocationReceiver.INSTANCE.onLocationChanged(fix);
        AppDriver.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") != null);
        DialogFragment prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        // The right button accepts the switch. After that, the label reads 青岛 and the type 18 item
        // holds one entry.
        AppDriver.tap(prompt.getDialog().findViewById(R.id.dialog_right_btn));
        TextView city = main.findViewById(R.id.tv_location);
        AppDriver.waitUntil(() -> "青岛".equals(city.getText().toString()) && item(main, 18).getItemDataList().size() == 1);
        assertEquals("370200", PreferenceUtils.getConfig("selectedAdressCode", ""));
    }
}
