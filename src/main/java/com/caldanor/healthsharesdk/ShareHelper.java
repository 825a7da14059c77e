/*
 * Sends shares to WeChat and to QQ or Qzone, and starts WeChat login and mini-program launches.
 * Callers first store the content with init, then call share with a channel. The channel picks the
 * target app or scene, and shareType picks an image or a webpage payload. WeChat payloads are
 * built on a pool thread because they may download a bitmap from a URL, while QQ payloads are
 * Bundles of strings and cache-file paths. One instance from getInstance and the static Tencent
 * object carry this state between calls.
 */
package com.caldanor.healthsharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.caldanor.core.util.CacheManager;
import com.caldanor.core.util.ThreadPoolUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ShareHelper {
    /**
     * Created lazily by getInstance with the first caller's context. Later calls return the same
     * object whatever context they pass.
     */
    public static ShareHelper instance;
    public static final String TAG;
    /**
     * Static, so all instances share the Tencent object. It is created once in the constructor and
     * again in isQqInstalled if it is still null.
     */
    public static Tencent tencent;
    private Context context;
    private String description;
    private int defaultIconRes;
    /**
     * Only ever changed in share, by clearing the bit with value 2. Because it starts at 0, the
     * cflag sent is always 0.
     */
    private int qqFlags = 0;
    private String imageUrl;
    private String appName;
    private String thumbUrl;
    private String targetUrl;
    private String title;
    private int shareType;
    private IWXAPI wxApi;
    /**
     * Set by share from the channel: channel 2 gives 0, 1 gives 1 and 3 gives 2. The value goes
     * straight into the request's scene.
     */
    private int wxScene;

    static {
        // Log tag shared with QqShareListener.
        TAG = "d";
    }

    public ShareHelper(Context context) {
        // The context passed here is used only to build the SDK objects and is not stored.
        // this.context comes from init, so init must run before any method that reads it.
        this.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        this.wxApi.registerApp("YOUR_WX_APP_ID");
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
    }

    /**
     * Runs on a pool thread through ImageShareTask. The bitmap comes from imageUrl when it is set,
     * otherwise from the defaultIconRes resource, and is sent as a full image plus a thumbnail.
     */
    final void sendImageToWx() {
        try {
            Bitmap bitmap;
            if (StringUtils.isEmpty(this.imageUrl)) {
                bitmap = BitmapFactory.decodeResource(this.context.getResources(), this.defaultIconRes);
            } else {
                // This is a blocking network read, which is why share never calls this method on
                // the calling thread.
                InputStream in = new URL(this.imageUrl).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // The stream is closed even if decoding throws.
                    in.close();
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            if (bitmap != null) {
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = new WXImageObject(bitmap);
                // The thumbnail is 40% of each side, so a 1000x800 bitmap gives 400x320 before
                // compression. With recycle false, compressThumbnail leaves that scaled copy
                // alone.
                msg.thumbData = compressThumbnail(Bitmap.createScaledBitmap(bitmap, (int) (((double) bitmap.getWidth()) * 0.4), (int) (((double) bitmap.getHeight()) * 0.4), true), false);
                req.message = msg;
            }
            // The transaction is a prefix followed by the current milliseconds, such as "image"
            // plus the clock value. Scene 2 uses the "favorite" prefix instead.
            if (this.wxScene == 2) {
                req.transaction = appendTimestamp("favorite");
            } else {
                req.transaction = appendTimestamp("image");
            }
            req.scene = this.wxScene;
            this.wxApi.sendReq(req);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a pool thread through WebpageShareTask. It builds a link message from targetUrl,
     * title and description, with a thumbnail taken from thumbUrl or the default icon.
     */
    final void sendWebpageToWx() {
        try {
            Bitmap bitmap;
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = this.targetUrl;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = this.title;
            msg.description = this.description;
            if (StringUtils.isEmpty(this.thumbUrl)) {
                // The default icon is encoded as PNG through bitmapToPngBytes, which skips the
                // quality loop and recycles the decoded icon.
                msg.thumbData = bitmapToPngBytes(BitmapFactory.decodeResource(this.context.getResources(), this.defaultIconRes), true);
            } else {
                InputStream in = new URL(this.thumbUrl).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                if (bitmap != null) {
                    // Here the scaled copy is recycled after compression, because only its bytes
                    // are kept.
                    msg.thumbData = compressThumbnail(Bitmap.createScaledBitmap(bitmap, (int) (((double) bitmap.getWidth()) * 0.4), (int) (((double) bitmap.getHeight()) * 0.4), true), true);
                }
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            if (this.wxScene == 2) {
                req.transaction = appendTimestamp("favorite");
            } else {
                req.transaction = appendTimestamp("webpage");
            }
            req.message = msg;
            req.scene = this.wxScene;
            this.wxApi.sendReq(req);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isWxInstalled() {
        return this.wxApi.isWXAppInstalled();
    }

    public void loginWithWx() {
        // Sends an auth request with the userinfo scope when WeChat is installed. Otherwise it
        // only shows a toast, which reads this.context.
        if (this.wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "YOUR_WX_AUTH_STATE";
            this.wxApi.sendReq(req);
            return;
        }
        ToastUtils.showResultToast(this.context.getResources().getString(R.string.not_install_wechat_str), false);
    }

    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    public boolean isQqInstalled() {
        // Uses this.context, so init must have run first.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context);
        }
        return tencent.isQQInstalled(this.context);
    }

    // Lowers the JPEG quality until the thumbnail fits the 32 KB limit
    private byte[] compressThumbnail(Bitmap thumb, boolean recycle) {
        // For example, if quality 100 gives 50 KB, the loop compresses again at 100, then 90, 80
        // and so on until size/1024 is 31 or less, which means fewer than 32768 bytes. The loop
        // ends after the attempt at quality 0 even if the result is still larger.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
        while (output.toByteArray().length / 1024 > 31 && quality >= 0) {
            output.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        if (recycle) {
            thumb.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Overwrites every content field at once. It also supplies the context that share, loginWithWx
     * and isQqInstalled use.
     */
    public void init(Context context, int shareType, String title, String description, String targetUrl, String imageUrl, String thumbUrl, int defaultIconRes, String appName) {
        this.context = context;
        this.shareType = shareType;
        this.title = title;
        this.description = description;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.defaultIconRes = defaultIconRes;
        this.appName = appName;
    }

    public void share(int shareChannel) {
        // Channels 1 to 3 go to WeChat, 5 goes to QQ and 4 goes to Qzone. Any other value does
        // nothing.
        if (shareChannel == 2 || shareChannel == 1 || shareChannel == 3) {
            if (this.wxApi.isWXAppInstalled()) {
                switch (shareChannel) {
                    case 1:
                        this.wxScene = 1;
                        break;
                    case 2:
                        this.wxScene = 0;
                        break;
                    case 3:
                        this.wxScene = 2;
                        break;
                }
                // For scene 1, a reported WeChat API level below this constant shows the
                // fail_not_support_wx_timeline toast and stops.
                if (this.wxScene == 1 && this.wxApi.getWXAppSupportAPI() < 553779201) {
                    ToastUtils.showResultToast(this.context.getResources().getString(R.string.fail_not_support_wx_timeline), false);
                    return;
                } else if (this.shareType == 0 || this.shareType == 2) {
                    ThreadPoolUtils.execute(new ImageShareTask(this));
                    return;
                } else if (this.shareType == 1) {
                    ThreadPoolUtils.execute(new WebpageShareTask(this));
                    return;
                } else {
                    return;
                }
            }
            // Reached only when WeChat is not installed.
            ToastUtils.showResultToast(this.context.getResources().getString(R.string.not_install_wechat_str), false);
        } else if (shareChannel == 5) {
            if (tencent.isQQInstalled(this.context)) {
                // An empty title falls back to appName. The change is stored, so it carries over
                // to later shares.
                if (StringUtils.isEmpty(this.title)) {
                    this.title = this.appName;
                }
                Bundle params = new Bundle();
                // Types 0 and 2 send a local cached image with req_type 5. Any other type sends a
                // link with req_type 1, whose picture is the remote thumbUrl or, failing that, the
                // cached launcher icon.
                if (this.shareType == 0) {
                    params.putString("imageLocalUrl", CacheManager.getCacheFile("qr_img.png").getAbsolutePath());
                    params.putString("appName", this.appName);
                    params.putInt("req_type", 5);
                } else if (this.shareType == 2) {
                    params.putString("imageLocalUrl", CacheManager.getCacheFile("share_qr_default.png").getAbsolutePath());
                    params.putString("appName", this.appName);
                    params.putInt("req_type", 5);
                } else {
                    params.putString("title", this.title);
                    params.putString("targetUrl", this.targetUrl);
                    params.putString("summary", this.description);
                    if (!TextUtils.isEmpty(this.thumbUrl)) {
                        params.putString("imageUrl", this.thumbUrl);
                    } else {
                        params.putString("imageLocalUrl", CacheManager.getCacheFile("ic_launcher.png").getAbsolutePath());
                    }
                    params.putString("appName", this.appName);
                    params.putInt("req_type", 1);
                }
                // -3 has every bit set except the one with value 2, so this clears only that bit.
                this.qqFlags &= -3;
                params.putInt("cflag", this.qqFlags);
                // The context is cast to Activity, so init must have been given an Activity for
                // the QQ and Qzone channels.
                tencent.shareToQQ((Activity) this.context, params, createQqListener());
                return;
            }
            ToastUtils.showResultToast(this.context.getResources().getString(R.string.not_install_qq_str), false);
        } else if (shareChannel == 4) {
            if (tencent.isQQInstalled(this.context)) {
                if (StringUtils.isEmpty(this.title)) {
                    this.title = this.appName;
                }
                Bundle params = new Bundle();
                String fileUrl;
                ArrayList<String> urls;
                // Image types go through publishToQzone with req_type 3 and a list of local paths.
                // Other types go through shareToQzone with req_type 1 and a list holding either
                // thumbUrl or the launcher icon path.
                if (this.shareType == 0) {
                    fileUrl = CacheManager.getCacheFile("qr_img.png").getAbsolutePath();
                    params.putInt("req_type", 3);
                    params.putString("summary", this.appName);
                    urls = new ArrayList<>();
                    if (!TextUtils.isEmpty(fileUrl)) {
                        urls.add(fileUrl);
                    }
                    params.putStringArrayList("imageUrl", urls);
                } else if (this.shareType == 2) {
                    fileUrl = CacheManager.getCacheFile("share_qr_default.png").getAbsolutePath();
                    params.putInt("req_type", 3);
                    params.putString("summary", this.appName);
                    urls = new ArrayList<>();
                    if (!TextUtils.isEmpty(fileUrl)) {
                        urls.add(fileUrl);
                    }
                    params.putStringArrayList("imageUrl", urls);
                } else {
                    params.putInt("req_type", 1);
                    params.putString("title", this.title);
                    params.putString("summary", this.description);
                    params.putString("targetUrl", this.targetUrl);
                    params.putString("appName", this.appName);
                    urls = new ArrayList<>();
                    if (!TextUtils.isEmpty(this.thumbUrl)) {
                        urls.add(this.thumbUrl);
                        params.putStringArrayList("imageUrl", urls);
                    } else {
                        urls.add(CacheManager.getCacheFile("ic_launcher.png").getAbsolutePath());
                        params.putStringArrayList("imageUrl", urls);
                    }
                }
                if (this.shareType == 0 || this.shareType == 2) {
                    tencent.publishToQzone((Activity) this.context, params, createQqListener());
                    return;
                } else {
                    tencent.shareToQzone((Activity) this.context, params, createQqListener());
                    return;
                }
            }
            ToastUtils.showResultToast(this.context.getResources().getString(R.string.not_install_qq_str), false);
        }
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private String appendTimestamp(String str) {
        // A null prefix yields only the millisecond count.
        return str == null ? String.valueOf(System.currentTimeMillis()) : str + System.currentTimeMillis();
    }

    public void shareMiniProgram(String userName, String path) {
        if (this.wxApi.isWXAppInstalled()) {
            // Launches the mini program named by userName at path, with miniprogramType 0. Without
            // WeChat installed, it shows the resource-id toast instead.
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = 0;
            this.wxApi.sendReq(req);
            return;
        }
        ToastUtils.showResultToast(R.string.not_install_wechat_str, false);
    }

    public IUiListener createQqListener() {
        // A new stateless listener is made for each call, so results never depend on which
        // instance receives them.
        return new QqShareListener(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these request codes are passed to Tencent.onActivityResultData, and any others are
        // ignored. QQ callbacks arrive only if the hosting activity forwards its onActivityResult
        // calls here.
        if (requestCode == 11101 || requestCode == 10102 || requestCode == 10104 || requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, createQqListener());
        }
    }
}
