/*
 * Answers a web page's request for the family member list. Each server member is copied into a new
 * bean, the list is stored on the activity as memberBean, and it is sent back as JSON through the
 * bridge callback with nulls kept. Failures and non-zero codes reply with an empty item list, so
 * the page gets an answer in those cases too.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.GsonBuilder;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.FamilyMemberListBeanWebView;

import java.util.ArrayList;

class WebFamilyMemberListCallback extends ApiSubscriber<FamilyMemberListBeanWebView> {
  /**
   * Bridge handler whose activity receives memberBean.
   */
  final RelationListBridgeHandler handler;

  /**
   * Bridge callback that receives every reply built here.
   */
  final CallBackFunction callback;

  WebFamilyMemberListCallback(RelationListBridgeHandler handler, CallBackFunction callback) {
    this.handler = handler;
    this.callback = callback;
  }

  @Override
  public void onFailure(ApiException ae) {
    // After the toast it still replies, with an empty list.
    ToastUtils.showToast(ae.getMessage());
    replyEmpty();
  }

  @Override
  public void onSuccess(FamilyMemberListBeanWebView beanWebView) {
    // A non-zero code replies with an empty member list.
    if (beanWebView.getCode() == 0) {
      ArrayList<FamilyMemberListBeanWebView.FamiliyWebviewItemsBean> memberLists = new ArrayList<>();
      // A zero code with null items sends no reply and leaves memberBean unchanged.
      if (beanWebView.getItems() != null) {
        for (FamilyMemberListBeanWebView.FamiliyWebviewItemsBean itemsBean : beanWebView.getItems()) {
          // Only the fields set below reach the page; the rest stay null and are still written out
          // because serializeNulls is on.
          FamilyMemberListBeanWebView.FamiliyWebviewItemsBean itemsBean1 = new FamilyMemberListBeanWebView.FamiliyWebviewItemsBean();
          itemsBean1.setGender(itemsBean.getGender());
          itemsBean1.setHealthCardNo(itemsBean.getHealthCardNo());
          // For relation code "01", the source userId is replaced by bindUserId before the
          // comparison and the copy below, so both use the bound user.
          if ("01".equals(itemsBean.getRcode())) {
            itemsBean.setUserId(itemsBean.getBindUserId());
          }
          // Marks as current the member whose id matches the stored "userid" preference, ignoring
          // case, e.g. "ab12" matches "AB12"; a null member id is never current.
          if (PreferenceUtils.getDefaultPreference("userid", "").toString().equalsIgnoreCase(itemsBean.getUserId())) {
            itemsBean1.setCurrented(true);
          } else {
            itemsBean1.setCurrented(false);
          }
          itemsBean1.setIdCard(itemsBean.getIdCard());
          itemsBean1.setMobile(itemsBean.getMobile());
          itemsBean1.setRealName(itemsBean.getRealName());
          // Relation codes are matched ignoring case and turned into Chinese labels. MATHER and
          // MOTHER share the mother label, each misspelled grand variant shares its label, and an
          // unknown code leaves relationType null.
          if ("SELF".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("自己");
          } else if ("HUSBAND".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("丈夫");
          } else if ("WIFE".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("妻子");
          } else if ("FATHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("父亲");
          } else if ("MATHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("母亲");
          }
          else if ("MOTHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("母亲");
          }
          else if ("SON".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("儿子");
          } else if ("DAUGHTER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("女儿");
          } else if ("GRANTFATHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("爷爷");
          } else if ("GRANTMATHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("奶奶");
          } else if ("GRANDFATHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("爷爷");
          } else if ("GRANDMOTHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("奶奶");
          } else if ("BROTHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("兄弟");
          } else if ("SISTER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("姐妹");
          } else if ("OTHER".equalsIgnoreCase(itemsBean.getRelationType())) {
            itemsBean1.setRelationType("其他");
          }
          itemsBean1.setUserId(itemsBean.getUserId());
          memberLists.add(itemsBean1);
        }
        handler.activity.memberBean = new FamilyMemberListBeanWebView();
        handler.activity.memberBean.setItems(memberLists);
        // serializeNulls writes null fields as explicit JSON nulls instead of dropping them.
        String value = new GsonBuilder().serializeNulls().create().toJson(handler.activity.memberBean);
        callback.onCallBack(value);
        Logger.error("getUserInfo", "getBindList");
      }
    } else {
      replyEmpty();
    }
  }

  /**
   * Sends a member object whose item list is empty rather than null; memberBean is not touched.
   */
  private void replyEmpty() {
    FamilyMemberListBeanWebView empty = new FamilyMemberListBeanWebView();
    empty.setItems(new ArrayList<FamilyMemberListBeanWebView.FamiliyWebviewItemsBean>());
    callback.onCallBack(new GsonBuilder().serializeNulls().create().toJson(empty));
  }
}
