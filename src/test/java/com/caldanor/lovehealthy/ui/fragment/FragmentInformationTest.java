package com.caldanor.lovehealthy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.NewsFragmentPagerAdapter;
import com.caldanor.lovehealthy.bean.HealthyInfoListBean;
import com.caldanor.lovehealthy.ui.activity.HealthyInfoDetailActivity;
import com.caldanor.lovehealthy.ui.activity.OpenWebViewImageActivity;
import com.caldanor.lovehealthy.view.CustomWebView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The information tab: category tabs over article lists paged from the server, and an article opened
 * from it.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentInformationTest extends AppTestBase {

    private static View page(MainActivity main) {
        ViewPager pages = main.findViewById(R.id.mViewPager);
        Fragment shown = ((NewsFragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        return shown.getView();
    }

    private static List<HealthyInfoListBean.ItemBean> articles(MainActivity main) {
        RecyclerView list = page(main).findViewById(R.id.rv_dashView);
        return ((BaseQuickAdapter<HealthyInfoListBean.ItemBean, ?>) list.getAdapter()).getData();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MainActivity openInformation() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.navigation_information).performClick();
        AppDriver.settle(main);
        AppDriver.waitUntil(() -> page(main) != null && articles(main).size() == 10);
        return main;
    }

    @Test
    public void aTabShowsItsCategoryAndTheListLoadsMorePagesAndRefreshes() {
        MainActivity main = openInformation();
        RecyclerView list = page(main).findViewById(R.id.rv_dashView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.waitUntil(() -> articles(main).size() == 11);
        AppDriver.advance(1000);
        assertEquals(11, articles(main).stream().map(HealthyInfoListBean.ItemBean::getId).distinct().count());

        SmartRefreshLayout refresh = page(main).findViewById(R.id.dashRefresh);
        int requests = server.log().size();
        list.scrollToPosition(0);
        AppDriver.advance(100);
        AppDriver.drag(page(main).findViewById(R.id.rv_dashView), 600);
        AppDriver.advance(1000);
        AppDriver.waitUntil(() -> server.log().size() > requests && articles(main).size() == 10);
        AppDriver.advance(1000);
        assertFalse(refresh.isRefreshing());

        AppDriver.tap(withText(main.findViewById(R.id.tb_top), "糖尿病"));
        AppDriver.waitUntil(() -> ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem() == 1
                && articles(main).size() == 2);
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("糖尿病患者如何运动", "认识血糖仪上的数字")),
                articles(main).stream().map(HealthyInfoListBean.ItemBean::getNam).collect(java.util.stream.Collectors.toSet()));
    }

    @Test
    public void aTappedArticleOpensWithItsClickCountedAndCanBeSharedAndItsImagesViewed() throws Exception {
        MainActivity main = openInformation();
        HealthyInfoListBean.ItemBean first = articles(main).get(0);
        RecyclerView list = page(main).findViewById(R.id.rv_dashView);
        AppDriver.tapAfterPause(list.getChildAt(0));
        HealthyInfoDetailActivity detail = (HealthyInfoDetailActivity) AppDriver.startNext();
        WebView web = detail.findViewById(R.id.bw_healthy_info_detail);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("id=" + first.getId() + "&from=ihealth&updateTime=" + first.getUpt()));
        AppDriver.waitUntil(() -> server.log().stream().anyMatch(line -> line.contains("article/click")));

        AppDriver.tap(detail.findViewById(R.id.share_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        CustomWebView.JsImageListener page = (CustomWebView.JsImageListener) shadowOf(web).getJavascriptInterface("imagelistner");
        page.readImageUrl("https://h5.example/a.png");
        page.readImageUrl("https://h5.example/b.png");
        page.openImage("https://h5.example/b.png");
        OpenWebViewImageActivity images = (OpenWebViewImageActivity) AppDriver.startNext();
        assertEquals("2/2", ((TextView) images.findViewById(R.id.tv_count)).getText().toString());
        images.findViewById(R.id.iv_close).performClick();
        assertTrue(images.isFinishing());
    }
}
