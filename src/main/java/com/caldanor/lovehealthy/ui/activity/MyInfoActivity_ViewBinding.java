/*
 * Binds MyInfoActivity's views and row clicks in the ButterKnife style. The constructor looks up
 * each view in source, stores it in the activity's field, and gives each of the seven clickable
 * rows a debounced listener that calls target.onViewClicked. Those rows are also kept in this
 * object's own fields so that unbind can detach their listeners. unbind may run only once; after
 * it, the activity's bound fields are null.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings have already been released.
   */
  private MyInfoActivity target;

  /**
   * These row views are kept only so unbind can remove the click listeners set on them.
   */
  private View viewHeaderPortrait;

  private View viewRealAuth;

  private View viewAccount;

  private View viewNickName;

  private View viewGender;

  private View viewBirthday;

  private View viewAddress;

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    // A view whose id is missing from the layout, or whose type differs, fails with an
    // IllegalStateException quoting the description string.
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'ivHeadPortrait'", ImageView.class);
    // Clickable rows are first found as plain views, so the same reference can get a listener and
    // be saved for unbind, and are then cast for the activity's field.
    view = Utils.findRequiredView(source, R.id.ll_header_portrait, "field 'llHeaderPortrait' and method 'onViewClicked'");
    target.llHeaderPortrait = Utils.castView(view, R.id.ll_header_portrait, "field 'llHeaderPortrait'", LinearLayout.class);
    viewHeaderPortrait = view;
    // Each anonymous listener holds target, which is why unbind removes them; the debouncing base
    // class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRealAuth = Utils.findRequiredViewAsType(source, R.id.tv_real_auth, "field 'tvRealAuth'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_real_auth, "field 'llRealAuth' and method 'onViewClicked'");
    target.llRealAuth = Utils.castView(view, R.id.ll_real_auth, "field 'llRealAuth'", LinearLayout.class);
    viewRealAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    // The account row gets a listener too, even though onViewClicked has no case for it.
    view = Utils.findRequiredView(source, R.id.ll_account, "field 'llAccount' and method 'onViewClicked'");
    target.llAccount = Utils.castView(view, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_nick_name, "field 'llNickName' and method 'onViewClicked'");
    target.llNickName = Utils.castView(view, R.id.ll_nick_name, "field 'llNickName'", LinearLayout.class);
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_gender, "field 'llGender' and method 'onViewClicked'");
    target.llGender = Utils.castView(view, R.id.ll_gender, "field 'llGender'", LinearLayout.class);
    viewGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivGenderArrow = Utils.findRequiredViewAsType(source, R.id.iv_gender_arrow, "field 'ivGenderArrow'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onViewClicked'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivBirthdayArrow = Utils.findRequiredViewAsType(source, R.id.iv_birthday_arrow, "field 'ivBirthdayArrow'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and nulling the field first makes a second unbind throw instead
    // of clearing twice.
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds the views, and any code that reads these fields sees
    // null.
    target.ivHeadPortrait = null;
    target.llHeaderPortrait = null;
    target.tvRealAuth = null;
    target.tvRealName = null;
    target.llRealAuth = null;
    target.tvAccount = null;
    target.llAccount = null;
    target.tvNickName = null;
    target.llNickName = null;
    target.tvGender = null;
    target.llGender = null;
    target.ivGenderArrow = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.ivBirthdayArrow = null;
    target.tvAddress = null;
    target.llAddress = null;

    // Removing the listeners drops their references to the activity; the row references are
    // cleared after that.
    viewHeaderPortrait.setOnClickListener(null);
    viewHeaderPortrait = null;
    viewRealAuth.setOnClickListener(null);
    viewRealAuth = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewGender.setOnClickListener(null);
    viewGender = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
  }
}
