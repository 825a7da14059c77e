package com.caldanor.lovehealthy.bean;

import android.view.View;
import android.view.ViewGroup;

import com.kelin.banner.BannerEntry;

/**
 * A page of the mall banner: the entry's picture. A local entry names a bundled drawable.
 */
public class HealthMallImageBannerEntry implements BannerEntry<HealthMallItemBean> {

    private final HealthMallItemBean item;

    public HealthMallImageBannerEntry(HealthMallItemBean item) {
        this.item = item;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return ImageBannerEntry.createImageView(parent, item.getImg(), item.isLocal());
    }

    @Override
    public HealthMallItemBean getValue() {
        return item;
    }
}
