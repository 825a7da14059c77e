package com.caldanor.lovehealthy.bean;

/**
 * A page of the main-function banner: the entrance's picture.
 */
public class NewImageBannerEntry extends ImageBannerEntry {

    public NewImageBannerEntry(AppEntranceBean item) {
        super(item);
    }
}
