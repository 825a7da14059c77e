/*
 * Looks up ten views of FamilyMemberInfoActivity by id in a root view, stores them on the
 * activity, and nulls them again on unbind. Nothing here attaches listeners; the back and unbind
 * buttons get theirs in the activity's initViews, which therefore needs this constructor to have
 * run first.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class FamilyMemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private FamilyMemberInfoActivity target;

  @UiThread
  public FamilyMemberInfoActivity_ViewBinding(FamilyMemberInfoActivity target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'backBtn'", ImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_centerTitle, "field 'title'", TextView.class);
    target.familyMemberNameTv = Utils.findRequiredViewAsType(source, R.id.family_member_name_tv, "field 'familyMemberNameTv'", TextView.class);
    target.addAdress = Utils.findRequiredViewAsType(source, R.id.ll_adress, "field 'addAdress'", LinearLayout.class);
    target.familyMemberIdCardTv = Utils.findRequiredViewAsType(source, R.id.family_member_id_card_tv, "field 'familyMemberIdCardTv'", TextView.class);
    target.familyMemberRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'familyMemberRelation'", TextView.class);
    target.familyMemberNationTv = Utils.findRequiredViewAsType(source, R.id.family_member_nation_tv, "field 'familyMemberNationTv'", TextView.class);
    target.familyMemberAddressTv = Utils.findRequiredViewAsType(source, R.id.family_member_address_tv, "field 'familyMemberAddressTv'", TextView.class);
    target.unbindBtn = Utils.findRequiredViewAsType(source, R.id.unbind_btn, "field 'unbindBtn'", TextView.class);
    target.ivFamilyHead = Utils.findRequiredViewAsType(source, R.id.iv_family_head, "field 'ivFamilyHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyMemberInfoActivity target = this.target;
    // A second unbind throws because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same ten fields that the constructor set, so the activity holds no view
    // references after unbind.
    target.backBtn = null;
    target.title = null;
    target.familyMemberNameTv = null;
    target.addAdress = null;
    target.familyMemberIdCardTv = null;
    target.familyMemberRelation = null;
    target.familyMemberNationTv = null;
    target.familyMemberAddressTv = null;
    target.unbindBtn = null;
    target.ivFamilyHead = null;
  }
}
