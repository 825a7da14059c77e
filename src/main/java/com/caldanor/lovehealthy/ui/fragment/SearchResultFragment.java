/*
 * Hosts search results as two swipeable tabs under a MagicIndicator tab bar. initData reads the
 * keyword and builds a FragmentDashBoard tab and a SearchModelsFragment tab, both of which receive
 * it. It puts them in a ViewPager, then binds the indicator to that pager and selects the first
 * tab.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.NewsFragmentPagerAdapter;
import com.caldanor.lovehealthy.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SearchResultFragment extends BaseFragment {


    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    public MagicIndicator mTablayout;

    private ArrayList<Fragment> fragments;
    List<String> titles;
    /**
     * Starts empty, but readArguments overwrites it with null when the arguments lack the key,
     * since Bundle.getString returns null then.
     */
    private String searchContent = "";
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    public static SearchResultFragment newInstance(String searchContent){

        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        fragment.setArguments(bundle);
        return fragment;

    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchContent = bundle.getString("searchContent");
        }
    }
    /**
     * titles and fragments are filled in the same order, so tab i shows titles.get(i) over
     * fragments.get(i). The first tab gets id 0, showType 1 and the keyword as arguments.
     */
    private void setupPager() {

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("健识");
        titles.add("应用");


        Bundle bundle = new Bundle();
        bundle.putInt("id", 0);
        bundle.putInt("showType", 1);
        bundle.putString("searchContent", searchContent);
        FragmentDashBoard fragmentJiankang = new FragmentDashBoard();
        fragmentJiankang.setArguments(bundle);
        fragments.add(fragmentJiankang);

        fragments.add(SearchModelsFragment.newInstance(searchContent));
        NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        adapter.setTitles(titles);
        mViewPager.setAdapter(adapter);

    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        ResultTabAdapter adapter = new ResultTabAdapter(SearchResultFragment.this);
        commonNavigator.setAdapter(adapter);
        mTablayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTablayout, mViewPager);
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
       // readArguments must come before setupPager so both tabs get the keyword. setupPager must
       // come before setupIndicator, because binding and setCurrentItem need the pager adapter in
       // place.
       readArguments();
       initExtras();
       setupPager();
       setupIndicator();
    }



    private void initExtras() {
    }


}
