/*
 * View binding for PersonalChatActivity. The constructor looks up the chat panel, both finish
 * layouts and the two text buttons in the given root view, stores them in the activity's fields,
 * and attaches a click listener to each button. unbind reverses this and works only once: a second
 * call throws IllegalStateException.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;

public class PersonalChatActivity_ViewBinding implements Unbinder {
  private PersonalChatActivity target;

  private View askAgainView;

  private View grayView;

  @UiThread
  public PersonalChatActivity_ViewBinding(PersonalChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the
    // description string names the field in that error.
    target.chatPanel = Utils.findRequiredViewAsType(source, R.id.chat_panel, "field 'chatPanel'", C2CChatPanel.class);
    target.llFinishTxt = Utils.findRequiredViewAsType(source, R.id.finish_txt, "field 'llFinishTxt'", LinearLayout.class);
    target.llFinishBtn = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'llFinishBtn'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ask_again, "field 'tvAskAgain' and method 'onViewClicked'");
    target.tvAskAgain = Utils.castView(view, R.id.tv_ask_again, "field 'tvAskAgain'", TextView.class);
    // The raw views are kept so unbind can detach their listeners after the activity's fields are
    // nulled.
    askAgainView = view;
    view.setOnClickListener(new PersonalChatViewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_gray, "field 'tvGray' and method 'onViewClicked'");
    target.tvGray = Utils.castView(view, R.id.tv_gray, "field 'tvGray'", TextView.class);
    grayView = view;
    view.setOnClickListener(new PersonalChatClickHandler(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes unbind single-use, because a repeat call fails the check above.
    this.target = null;

    target.chatPanel = null;
    target.llFinishTxt = null;
    target.llFinishBtn = null;
    target.tvAskAgain = null;
    target.tvGray = null;

    askAgainView.setOnClickListener(null);
    askAgainView = null;
    grayView.setOnClickListener(null);
    grayView = null;
  }
}
