package com.caldanor.lovehealthy.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播适配器
 * 使用Fragment作为轮播页面容器
 */
public class ImageViewAdapter extends FragmentPagerAdapter {

    /**
     * 轮播页面Fragment列表
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * 构造函数
     * 初始化FragmentPagerAdapter
     * 
     * @param fm FragmentManager，用于管理Fragment
     * @param imageFragments 轮播内容Fragment列表
     */
    public ImageViewAdapter(FragmentManager fm, List<Fragment> imageFragments) {
        super(fm);
        // The caller's list is kept as is, not copied. After changing it, notifyDataSetChanged is
        // needed, and it must not be null, since getCount reads its size.
        this.fragments = imageFragments;
    }

    /**
     * 获取轮播页面总数
     * 
     * @return 轮播页面总数量
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 获取指定位置的Fragment
     * 
     * @param position 页面位置索引
     * @return 对应位置的Fragment实例
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
