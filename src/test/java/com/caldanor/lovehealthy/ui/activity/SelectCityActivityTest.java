/*
 * Checks the city picker's list, its letter bar, its search and its offer of the located city. A
 * helper opens the screen and waits for the full list, another collects the city names of a list
 * while skipping rows that are not named cities, and a third switches the emulated network on or
 * off. One test covers the server's list, jumping by letter and searching by name, pinyin or
 * initials. Another shows the offline source is the cached server list once one exists and the
 * bundled list before that. The last feeds a location fix by hand and checks the picked city's
 * result and saved code.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.CityEntityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker: the list from the server (or its cache, or the bundled list offline), the letter
 * bar, search by name, pinyin or initials, and the located city.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest extends AppTestBase {

    private static SelectCityActivity open() {
        SelectCityActivity city = AppDriver.launch(SelectCityActivity.class, new Intent());
        ListView all = city.findViewById(R.id.total_city_lv);
        // More than two rows means the city rows have loaded and not just the leading fixed rows.
        AppDriver.waitUntil(() -> all.getAdapter().getCount() > 2);
        return city;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows that are not city beans, or whose name is empty, are left out, so only real
            // cities are counted.
            if (row instanceof CityEntityBean && !((CityEntityBean) row).getName().isEmpty()) {
                names.add(((CityEntityBean) row).getName());
            }
        }
        return names;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Changes the connection status of the current active network info, so a network info must
        // exist.
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(online);
    }

    @Test
    public void theServersCitiesAreListedAndFoundByLetterNamePinyinOrInitials() {
        SelectCityActivity city = open();
        ListView all = city.findViewById(R.id.total_city_lv);
        // The server's list holds 20 cities.
        assertEquals(20, names(all).size());
        View letters = city.findViewById(R.id.total_city_letters_lv);
        // The letter bar's entries in order, used to find the y of a letter; it must match what
        // the bar draws.
        String[] shown = {"热门", "B", "D", "G", "H", "J", "L", "Q", "R", "S", "T", "W", "Y", "Z"};
        int q = java.util.Arrays.asList(shown).indexOf("Q");
        // Touches the middle of the Q entry's slice: Q is at index 7 of 14, so y is height times
        // 7.5 over 14, e.g. 750 for a 1400-pixel bar.
        float y = letters.getHeight() * (q + 0.5f) / shown.length;
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        AppDriver.advance(100);
        List<Object> visible = new ArrayList<>();
        for (int i = all.getFirstVisiblePosition(); i <= all.getLastVisiblePosition(); i++) {
            visible.add(all.getItemAtPosition(i) instanceof CityEntityBean ? ((CityEntityBean) all.getItemAtPosition(i)).getName() : "");
        }
        // After the jump the Q city is on screen and the B city is not, so the list scrolled to
        // the letter rather than staying at the top.
        assertTrue(visible.toString(), visible.contains("青岛") && !visible.contains("北京"));

        EditText box = city.findViewById(R.id.search_content_et);
        ListView found = city.findViewById(R.id.search_city_lv);
        // A full pinyin name finds its city; the next two lines find the same two cities by a
        // shared character and by initials.
        box.setText("Qingdao");
        assertEquals(List.of("青岛"), names(found));
        box.setText("济");
        assertEquals(List.of("济南", "济宁"), names(found));
        box.setText("JN");
        assertEquals(List.of("济南", "济宁"), names(found));
        // A name with no match shows the no-result text; an empty box brings back the full list.
        box.setText("巴黎");
        assertEquals(View.VISIBLE, city.findViewById(R.id.no_search_result_tv).getVisibility());
        box.setText("");
        assertEquals(View.VISIBLE, all.getVisibility());
    }

    @Test
    public void offlineTheListComesFromTheCacheOrElseTheBundledCities() {
        // Storage permissions are granted before any list is loaded, with the network off for the
        // first open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setOnline(false);
        SelectCityActivity bundled = open();
        List<String> fromAsset = names(bundled.findViewById(R.id.total_city_lv));
        // With no network and nothing cached, the bundled list is used and contains that city.
        assertTrue(fromAsset.contains("济南"));

        setOnline(true);
        List<String> fromServer = names(open().findViewById(R.id.total_city_lv));
        setOnline(false);
        // Once an online open has fetched the server's list, an offline open shows that same list
        // and not the bundled one.
        assertEquals(fromServer, names(open().findViewById(R.id.total_city_lv)));
        setOnline(true);
    }

    @Test
    public void theLocatedCityIsOfferedWhileTheServerServesIt() {
        // no location engine gives a fix on the JVM: the fix arrives as the SDK would deliver it
        SelectCityActivity city = open();
        // Before any fix the location row shows the locating text.
        assertEquals("定位中", ((TextView) city.findViewById(R.id.tv_get_permision)).getText().toString());
        // A fix for a city the server serves: the row shows its name without the city suffix.
        city.onLocationChanged(fix("济南市", "0531", "370102"));
        TextView located = city.findViewById(R.id.location_city_tv);
        assertEquals("济南", located.getText().toString());
        AppDriver.tap(city.findViewById(R.id.cur_city_data_ll));
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        // The returned code is the city-level 370100, not the district adCode 370102 carried by
        // the fix.
        assertEquals("370100", shadowOf(city).getResultIntent().getStringExtra("currentAddressCode"));
        // The chosen code is saved to the config; the wait allows for it arriving after the screen
        // finishes.
        AppDriver.waitUntil(() -> "370100".equals(PreferenceUtils.getConfig("selectedAdressCode", "")));

        SelectCityActivity again = open();
        ListView all = again.findViewById(R.id.total_city_lv);
        again.onLocationChanged(fix("拉萨市", "0891", "540102"));
        // A fix for a city the server's list lacks adds no header row, so nothing is offered.
        assertEquals(0, all.getHeaderViewsCount());
    }

    private static AMapLocation fix(String city, String cityCode, String adCode) {
        AMapLocation fix = new AMapLocation("gps");
        // An error code of 0 marks the fix as successful, which the screen needs before it uses
        // the city.
        fix.setErrorCode(0);
        fix.setCity(city);
        fix.setCityCode(cityCode);
        fix.setAdCode(adCode);
        return fix;
    }
}
