/*
 * Static helpers that start Glide loads into an ImageView. Each helper builds a RequestOptions,
 * covering disk cache strategy, placeholder and error drawable, and crop or rounding transforms,
 * then starts a request through Glide.with(context). Most helpers return early on a null context,
 * and the thumbnail variants also return early for a finishing Activity. loadRoundedWithCallback
 * reports its outcome through ImageLoadCallback via CallbackRequestListener. loadAndCacheBitmap
 * hands the bitmap to CacheBitmapTarget, which also writes it to disk through toJpegBytes.
 */
package com.caldanor.core.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.caldanor.core.util.ImageUtils;
import com.caldanor.core.util.StringUtils;

import java.io.ByteArrayOutputStream;

/**
 * 图片加载类
 */
public class ImageLoader {

    /**
     * 通过Glide加载网络或SD卡上的图标
     *
     * @param url                图片URL
     * @param context            上下文
     * @param imageView          要设置图标的ImageView
     * @param placeholderResource 占位图
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholderResource, ImageView imageView) {
        // A null context ends the call without starting any request or touching the view.
        if (context == null) {
            return;
        }
        // RESOURCE caches only the decoded, transformed result on disk. The same drawable is used
        // as both the placeholder and the error image.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderResource)
                .error(placeholderResource);
        Glide.with(context).asDrawable().apply(options).load(url).into(imageView);
    }

    public static void loadResId(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }
        Glide.with(context).asDrawable().load(resId).into(imageView);
    }

    public static void loadObject(Context context, Object object, ImageView imageView) {
        if (context == null) {
            return;
        }
        Glide.with(context).asDrawable().load(object).into(imageView);
    }

    public static void loadResized(Context context, Object url, ImageView imageView, int width, int height) {
        if (context == null) {
            return;
        }
        // The image is decoded at exactly width by height pixels instead of the size of the view.
        RequestOptions options = new RequestOptions().override(width, height);
        Glide.with(context).asDrawable().load(url).apply(options).into(imageView);
    }

    public static void loadWithThumbnail(Context context, Object url, int placeholderResource, ImageView imageView) {
        if (context == null) {
            return;
        }
        // A ratio of 1.0 asks for a full-size thumbnail. The placeholder passed in is forwarded as
        // both the placeholder and the error image.
        loadCircleThumbnail(context, url, 1.0f, placeholderResource, imageView);

    }
    public static void loadCircleThumbnail(Context context, Object url, float thumbnailRatio, int placeholderResource, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Loads are skipped for an Activity that is already finishing, so no request is tied to
        // it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderResource)
                .error(placeholderResource)
                .transform(new CenterCrop(), new CircleCrop());
        // The thumbnail ratio is sanitised first: 0.05 becomes 1.0, while 0.5 gives a half-size
        // thumbnail request.
        Glide.with(context).asDrawable().load(url).apply(options).thumbnail(sanitizeScale(thumbnailRatio)).into(imageView);
    }

    public static void loadCircleThumbnailDrawable(Context context, Object url, float thumbnailRatio, Drawable placeholderResource, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderResource)
                .error(placeholderResource)
                .transform(new CenterCrop(), new CircleCrop());
        Glide.with(context).asDrawable().load(url).apply(options).thumbnail(sanitizeScale(thumbnailRatio)).into(imageView);
    }

    public static void loadBase64OrUrl(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        String base64ImageData = url;
        byte[] decodedData = null;

        // Check if the image data is Base64 encoded
        if (ImageUtils.isBase64Image(url)) {
            // For a data URI the text after the first comma is the payload. For example,
            // "data:image/png;base64,AAAA" yields "AAAA".
            base64ImageData = url.split(",")[1];
            decodedData = Base64.decode(base64ImageData, Base64.DEFAULT);
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate();
        // The decoded bytes are loaded when present. Otherwise the original string is loaded, with
        // null replaced by "".
        Glide.with(context).asBitmap()
                .load(decodedData == null ? (url == null ? "" : url) : decodedData)
                .apply(options)
                .into(imageView);
    }

    public static void loadRoundedThumbnail(Context context, String url, float thumbnailRatio, int placeholderResource, ImageView imageView, int cornerRadiusDP) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(placeholderResource)
                .transform(new CenterCrop(), new RoundedCorners(cornerRadiusDP))
                .placeholder(placeholderResource);
        // Both null and empty URLs are turned into "" before loading.
        String finalUrl = StringUtils.isEmpty(url) ? "" : url; // 处理url为空的情况
        Glide.with(context).asDrawable().load(finalUrl).apply(options).thumbnail(sanitizeScale(thumbnailRatio)).into(imageView);
    }

    public interface ImageLoadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * This helper has no null-context or finishing-Activity check, so the caller must pass a
     * usable context.
     */
    public static void loadRoundedWithCallback(Context context, Object url, ImageView imageView,
                                               int placeholderResource, int radius, ImageLoadCallback callback) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderResource)
                .error(placeholderResource)
                .transform(new CenterCrop(), new RoundedCorners(radius));
        Glide.with(context)
                .asDrawable()
                .apply(options)
                .load(url)
                .listener(new CallbackRequestListener(callback))
                .thumbnail(buildRoundedRequest(context, placeholderResource, radius))
                .into(imageView);
    }

    /**
     * load(int) goes through asDrawable, which gives the RequestBuilder of Drawable that
     * thumbnail(...) expects.
     */
    private static RequestBuilder<Drawable> buildRoundedRequest(Context context, @DrawableRes int resId, int radius) {
        return Glide.with(context)
                .load(resId)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)));
    }

    public static void loadAndCacheBitmap(Context context, Object url, String cacheKey, ImageView imageView) {
        if (context != null) {
            // The bitmap is center-cropped before CacheBitmapTarget receives it, so the cached
            // JPEG holds the cropped image.
            Glide.with(context).asBitmap().load(url).centerCrop().into(new CacheBitmapTarget(imageView, imageView, cacheKey));
        }
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality. The whole encoded image is kept in memory
        // before it is returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    // Ratios of 0.1 or less (and NaN) fall back to a full-size thumbnail.
    private static float sanitizeScale(float ratio) {
        // Any ratio of 0.1 or less, and NaN because every comparison with NaN is false, becomes 1.
        // For example, 0.1 gives 1 and 0.3 stays 0.3.
        return ratio > 0.1F ? ratio : 1f;
    }

}
