/*
 * JavaScript bridge handler that turns a page's JSON share request into a ShareDialog over
 * WebBrowserActivity. The data is parsed into a Map with the activity's Gson. shareUrl, title,
 * content and coverUrl become the dialog's link, title, description and image.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.util.ShareDialog;

import java.util.Map;

class ShareHandler implements BridgeHandler {
  final WebBrowserActivity activity;

  ShareHandler(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handler(String data, CallBackFunction function) {
    Map map = activity.gson.fromJson(data, Map.class);
    // Each of the four keys must be present with a non-null value, because toString is called on
    // every lookup.
    String shareUrl = map.get("shareUrl").toString();
    String title = map.get("title").toString();
    String desc = map.get("content").toString();
    String imgUrl = map.get("coverUrl").toString();
    ShareDialog.Builder builder = ShareDialog.builder(activity, 1);
    builder.setTitle(title);
    builder.setDesc(desc);
    builder.setLink(shareUrl);
    builder.setImageUrl(imgUrl);
    builder.build().show();
  }
}
