/*
 * Turns image files and bitmaps into smaller files or byte arrays. compressToCacheFile decodes a
 * file through decodeSampledBitmap, whose scale comes from calcInSampleSize, then re-encodes it
 * until it fits a size limit and writes it to the cache directory. saveBitmapToAlbum encodes a
 * bitmap with bitmapToJpegBytes, writes it to a cache file, reports the outcome in a toast and
 * registers the file with the gallery through MediaUtils.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 判断是否是base64的图片数据
     *
     * @param imageUrl
     * @return
     */
    public static boolean isBase64Image(String imageUrl) {
        // Only these three prefixes count; a data URL starting with data:image/jpeg;base64, or
        // data:image/gif;base64, returns false.
        if (!StringUtils.isEmpty(imageUrl) && (imageUrl.startsWith("data:image/png;base64,")
                || imageUrl.startsWith("data:image/*;base64,")
                || imageUrl.startsWith("data:image/jpg;base64,"))
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 调整尺寸
     *
     * @param imagePath
     * @return
     */
    private static Bitmap decodeSampledBitmap(String imagePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight and returns no bitmap, so
            // calcInSampleSize can pick a scale before any pixels are loaded.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = calcInSampleSize(options, 700, 700);
            options.inJustDecodeBounds = false;
            // RGB_565 stores two bytes per pixel with no alpha channel, half the memory of the
            // default ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * 压缩图片并保存到缓存文件
     *
     * @param imagePath
     * @param high
     * @return
     */
    public static File compressToCacheFile(String imagePath, boolean high) {
        Bitmap bitmap = null;
        FileOutputStream out = null;
        ByteArrayOutputStream outStream = null;
        int compress = 100;
        // The name is the MD5 of the source path, so compressing the same path again overwrites
        // the same file, and the .png ending stays even when the loop below stores JPEG bytes. The
        // File is returned even when decoding or writing failed, so it may not exist.
        File localFile = new File(CacheManager.getInstance().getCacheDir().getAbsolutePath() + File.separator + Md5Utils.md5(imagePath) + ".png");
        try {
            bitmap = decodeSampledBitmap(imagePath);
            if (bitmap != null) {
                // 压缩成png
                int size = 512;
                outStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

                if (high) {
                    size = 1024;
                }

                // 质量压缩到指定大小（KB）以下
                while ((outStream.toByteArray().length / 1024) >= size) {
                    outStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compress, outStream);
                    compress -= 4;
                }

                out = new FileOutputStream(localFile);
                outStream.writeTo(out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return localFile;
    }

    /**
     * 计算缩放的尺寸
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    private static int calcInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // No scaling unless both sides exceed the request. For 3000x2000 against 700x700 the
        // halves are 1500 and 1000, both at least 700, so the factor becomes 2; then 1000/2 = 500
        // is below 700, so the result is 2 and the image decodes at 1500x1000. For 800x600 the
        // height check fails and the result is 1.
        if (width > reqWidth && height > reqHeight) {
            // 取实际宽高的一半
            int widthRatio = width / 2;
            int heightRatio = height / 2;

            // 计算缩放比例
            while (widthRatio / inSampleSize >= reqWidth && heightRatio / inSampleSize >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 保存bitmap到相册
     *
     * @param bitmap
     * @param fileName
     * @param high
     */
    public static void saveBitmapToAlbum(Context context, Bitmap bitmap, String fileName, boolean high) {
        if (bitmap != null) {
            // The file sits in the cache under the caller's fileName; the success toast is shown
            // once the bytes are written, before the gallery step runs.
            File imageFile = CacheManager.getCacheFile(fileName);
            // 将bitmap写入文件
            byte[] data = bitmapToJpegBytes(bitmap);
            try {
                CacheManager.writeBytes(imageFile, data, 0, data.length);
                ToastUtils.showResultToast("保存图片成功", true);
                // 将图片添加到相册
                MediaUtils.addImageToGallery(context, imageFile);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showResultToast("保存图片失败", false);
            }
        } else {
            ToastUtils.showResultToast("保存图片失败", false);
        }
    }

    /**
     * 将bitmap转为byte数组
     *
     * @param bitmap
     * @return
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail but drops any transparency, since JPEG has no alpha
        // channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
