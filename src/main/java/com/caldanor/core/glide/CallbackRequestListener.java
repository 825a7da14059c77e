/*
 * Adapts Glide's request listener callbacks to ImageLoader.ImageLoadCallback. A ready resource
 * triggers onSuccess and a failed load triggers onFailure. A null callback is allowed, and in that
 * case both events are ignored.
 */
package com.caldanor.core.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class CallbackRequestListener implements RequestListener<Drawable> {
    final ImageLoader.ImageLoadCallback callback;

    CallbackRequestListener(ImageLoader.ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        if (callback != null) {
            callback.onSuccess();
        }
        // Returning false leaves the result unhandled here, so Glide still delivers the drawable
        // to its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                boolean isFirstResource) {
        if (callback != null) {
            callback.onFailure();
        }
        // Returning false lets Glide go on to show the request's error drawable on the target.
        return false;
    }
}
