/*
 * Binds DocChatActivity's chat panel by id when constructed and clears it again on unbind. The
 * constructor must run first, and unbind succeeds only once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.tencent.qcloud.uikit.business.chat.c2c.view.DocC2CChatPanel;

public class DocChatActivity_ViewBinding implements Unbinder {
  private DocChatActivity target;

  @UiThread
  public DocChatActivity_ViewBinding(DocChatActivity target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id or the view is not a DocC2CChatPanel.
    target.chatPanel = Utils.findRequiredViewAsType(source, R.id.doc_chat_panel, "field 'chatPanel'", DocC2CChatPanel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocChatActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatPanel = null;
  }
}
