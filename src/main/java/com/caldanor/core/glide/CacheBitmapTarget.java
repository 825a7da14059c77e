/*
 * Binds a Glide bitmap load to an ImageView and then writes the decoded bitmap into the app's file
 * cache. ImageLoader.loadAndCacheBitmap creates the target. When the resource arrives, the target
 * puts the bitmap on the view, encodes it with ImageLoader.toJpegBytes, and writes the bytes to
 * the file that CacheManager maps to the key.
 */
package com.caldanor.core.glide;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caldanor.core.util.CacheManager;

import java.io.File;
import java.io.IOException;

/**
 * Shows the loaded bitmap and writes it as JPEG to the cache file of the given key.
 */
final class CacheBitmapTarget extends BitmapImageViewTarget {
    final String cacheKey;
    final ImageView imageView;

    /**
     * loadAndCacheBitmap passes the same ImageView for both parameters. The first one goes to
     * Glide, which uses it for sizing and request tracking. The second one is the view that
     * receives the bitmap.
     */
    CacheBitmapTarget(ImageView view, ImageView imageView, String cacheKey) {
        super(view);
        this.imageView = imageView;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> glideAnimation) {
        if (bitmap != null) {
            // Setting the bitmap directly bypasses the base class's transition handling, so the
            // glideAnimation argument is not used.
            imageView.setImageBitmap(bitmap);
            File file = CacheManager.getCacheFile(cacheKey);
            byte[] bytes = ImageLoader.toJpegBytes(bitmap);
            try {
                // If the write fails, the exception is only printed. The bitmap stays on screen,
                // and no cache file is reported as written.
                CacheManager.writeBytes(file, bytes, 0, bytes.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
