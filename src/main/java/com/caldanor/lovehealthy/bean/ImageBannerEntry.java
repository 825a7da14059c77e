package com.caldanor.lovehealthy.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldanor.core.glide.ImageLoader;
import com.kelin.banner.BannerEntry;

/**
 * A page of the home banner: the entrance's picture. A local entry names a bundled drawable.
 */
public class ImageBannerEntry implements BannerEntry<AppEntranceBean> {

    private final AppEntranceBean item;

    /**
     * The entrance is held in a final field, so getValue returns the same object the page was
     * built from.
     */
    public ImageBannerEntry(AppEntranceBean item) {
        this.item = item;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return createImageView(parent, item.getImage(), item.isLocal());
    }

    /**
     * Package-private and static so both banner entry types share one way to build a picture page.
     * For a local image the drawable is looked up by name at run time; if no drawable has that
     * name, getIdentifier returns 0 and that id is passed to the loader.
     */
    static View createImageView(ViewGroup parent, String image, boolean local) {
        Context context = parent.getContext();
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops any overflow, so pictures with other aspect
        // ratios leave no gaps.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (local) {
            ImageLoader.loadResId(context, context.getResources().getIdentifier(image, "drawable", context.getPackageName()), imageView);
        } else {
            ImageLoader.loadObject(context, image, imageView);
        }
        return imageView;
    }

    @Override
    public AppEntranceBean getValue() {
        return item;
    }
}
