/*
 * Attaches its own click listener class to each of 22 views in FragmentUserCenter's layout and
 * removes them all on unbind. The constructor finds each view by id in the inflated source, stores
 * it in its own field and sets a listener created from this binding and the fragment; it assigns
 * no fragment fields. unbind walks the same 22 views in the same order, clearing each listener and
 * then the field. Adding a clickable view takes three edits: a field, a lookup in the constructor
 * and a pair of lines in unbind, otherwise its listener outlives unbind.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public final class FragmentUserCenter_ViewBinding implements Unbinder {
  /**
   * target is null after unbind, and it is the only check against a second unbind.
   */
  private FragmentUserCenter target;

  /**
   * Each of the view fields below holds one looked-up view for unbind; none is read anywhere else
   * in this class.
   */
  private View loginView;

  private View healthyCardView;

  private View authenticationView;

  private View shareView;

  private View contactUsView;

  private View contactCenterView;

  private View feedBackView;

  private View accountSettingView;

  private View familyView;

  private View allOrderView;

  private View healthmallAppointView;

  private View couponView;

  private View collectView;

  private View payView;

  private View serviceView;

  private View verifyTaskView;

  private View evaluateView;

  private View refundView;

  private View healthyAppointView;

  private View healthyReportView;

  private View thirdAppAuthView;

  private View ogcScreenView;

  @UiThread
  public FragmentUserCenter_ViewBinding(final FragmentUserCenter target, View source) {
    this.target = target;

    // view is reused for every lookup; the reference that lasts is the copy stored in each field.
    View view;
    // From here on every view goes through the same three steps: find it, store it, attach its own
    // listener class.
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'viewClick'");
    this.loginView = view;
    view.setOnClickListener(new UserCenterLoginClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_healthy_card, "method 'viewClick'");
    this.healthyCardView = view;
    view.setOnClickListener(new UserCenterHealthyCardClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.ll_authentication, "method 'viewClick'");
    this.authenticationView = view;
    view.setOnClickListener(new UserCenterAuthenticationClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'viewClick'");
    this.shareView = view;
    view.setOnClickListener(new UserCenterShareClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "method 'viewClick'");
    this.contactUsView = view;
    view.setOnClickListener(new UserCenterContactUsClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_contact_center, "method 'viewClick'");
    this.contactCenterView = view;
    view.setOnClickListener(new UserCenterContactCenterClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_feed_back, "method 'viewClick'");
    this.feedBackView = view;
    view.setOnClickListener(new UserCenterFeedBackClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_account_setting, "method 'viewClick'");
    this.accountSettingView = view;
    view.setOnClickListener(new UserCenterAccountSettingClickListener(this,target));
    // The ids mix ll_ and tv_ prefixes, and the code treats them alike, requiring only that each
    // exists in source.
    view = Utils.findRequiredView(source, R.id.ll_myfamily, "method 'viewClick'");
    this.familyView = view;
    view.setOnClickListener(new UserCenterMyFamilyClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_all_order, "method 'viewClick'");
    this.allOrderView = view;
    view.setOnClickListener(new UserCenterAllOrdersClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_healthmall_appoint, "method 'viewClick'");
    this.healthmallAppointView = view;
    view.setOnClickListener(new UserCenterHealthMallAppointClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.ll_my_coupon, "method 'viewClick'");
    this.couponView = view;
    view.setOnClickListener(new UserCenterMyCouponClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.ll_my_collect, "method 'viewClick'");
    this.collectView = view;
    view.setOnClickListener(new UserCenterMyCollectClickListener(this,target));
    // Pay, service, verify task, evaluate and refund each get a distinct listener class, so no two
    // views share one listener object.
    view = Utils.findRequiredView(source, R.id.ll_pay, "method 'viewClick'");
    this.payView = view;
    view.setOnClickListener(new UserCenterPayOrdersClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'viewClick'");
    this.serviceView = view;
    view.setOnClickListener(new UserCenterServiceOrdersClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.ll_verifytask, "method 'viewClick'");
    this.verifyTaskView = view;
    view.setOnClickListener(new UserCenterVerifyTaskOrdersClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.ll_evaluate, "method 'viewClick'");
    this.evaluateView = view;
    view.setOnClickListener(new UserCenterEvaluateOrdersClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.ll_refund, "method 'viewClick'");
    this.refundView = view;
    view.setOnClickListener(new UserCenterRefundOrdersClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_healthy_appoint, "method 'viewClick'");
    this.healthyAppointView = view;
    view.setOnClickListener(new UserCenterHealthyAppointClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_healthy_report, "method 'viewClick'");
    this.healthyReportView = view;
    view.setOnClickListener(new UserCenterHealthyReportClickListener(this,target));
    view = Utils.findRequiredView(source, R.id.tv_third_app_auth, "method 'viewClick'");
    this.thirdAppAuthView = view;
    view.setOnClickListener(new UserCenterThirdAppAuthClickListener(this,target));
    // The last binding; the final pair in unbind must stay in step with it.
    view = Utils.findRequiredView(source, R.id.tv_ogc_screen, "method 'viewClick'");
    this.ogcScreenView = view;
    view.setOnClickListener(new UserCenterOgcScreenClickListener(this,target));
  }

  @Override
  public void unbind() {
    // Throws on a second call; target is the only state checked.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        // unbind dereferences every field, so it assumes the constructor finished all 22 lookups.
        loginView.setOnClickListener(null);
        loginView = null;
        healthyCardView.setOnClickListener(null);
        healthyCardView = null;
        authenticationView.setOnClickListener(null);
        authenticationView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        contactCenterView.setOnClickListener(null);
        contactCenterView = null;
        feedBackView.setOnClickListener(null);
        feedBackView = null;
        accountSettingView.setOnClickListener(null);
        accountSettingView = null;
        familyView.setOnClickListener(null);
        familyView = null;
        allOrderView.setOnClickListener(null);
        allOrderView = null;
        healthmallAppointView.setOnClickListener(null);
        healthmallAppointView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        payView.setOnClickListener(null);
        payView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
        verifyTaskView.setOnClickListener(null);
        verifyTaskView = null;
        evaluateView.setOnClickListener(null);
        evaluateView = null;
        refundView.setOnClickListener(null);
        refundView = null;
        healthyAppointView.setOnClickListener(null);
        healthyAppointView = null;
        healthyReportView.setOnClickListener(null);
        healthyReportView = null;
        thirdAppAuthView.setOnClickListener(null);
        thirdAppAuthView = null;
        ogcScreenView.setOnClickListener(null);
        ogcScreenView = null;
    }
}
