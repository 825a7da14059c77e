/*
 * Pages the health mall function entries: each element of the outer list becomes one page, shown
 * by a HealthMallFunFragment built from that page's items. A null list gives zero pages, so
 * getItem is never asked for a position.
 */
package com.caldanor.lovehealthy.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.caldanor.lovehealthy.bean.HealthMallItemBean;
import com.caldanor.lovehealthy.ui.fragment.HealthMallFunFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康商城功能页ViewPager适配器
 * 负责管理健康商城的功能导航页
 */
public class HealthMallFunctionViewPager extends FragmentPagerAdapter{

    /**
     * 功能项集合列表
     * 外层List表示页面数量，内层List表示每页的功能项
     */
    private List<ArrayList<HealthMallItemBean>> pages;

    /**
     * 构造函数
     * 初始化ViewPager适配器
     * 
     * @param fm FragmentManager，用于管理Fragment
     * @param pages 功能页面数据列表，每页包含一组功能项
     */
    public HealthMallFunctionViewPager(FragmentManager fm, List<ArrayList<HealthMallItemBean>> pages) {
        super(fm);
        this.pages = pages;
    }

    /**
     * 获取页面总数
     * 
     * @return 功能页面总数量，如果数据为空则返回0
     */
    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    /**
     * 获取指定位置的Fragment
     * 
     * @param position 页面位置索引
     * @return 对应位置的HealthMallFunFragment实例，用于显示该页的功能项
     */
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for this position exists in the
        // manager yet, so a page keeps the items it was created with.
        return HealthMallFunFragment.newInstance(pages.get(position));
    }
}
