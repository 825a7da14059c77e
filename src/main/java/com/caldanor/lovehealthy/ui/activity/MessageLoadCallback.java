/*
 * Implements the IM SDK's message-list callback with empty success and error handlers, holding the
 * WebBrowserActivity it was created for.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/**
 * 消息列表回调，结果不做处理
 */
class MessageLoadCallback implements TIMValueCallBack<List<TIMMessage>> {
  final WebBrowserActivity browserActivity;

  MessageLoadCallback(WebBrowserActivity browserActivity) {
    this.browserActivity = browserActivity;
  }

  @Override
  public void onSuccess(List<TIMMessage> timMessages) {
  }

  @Override
  public void onError(int i, String s) {

  }
}
