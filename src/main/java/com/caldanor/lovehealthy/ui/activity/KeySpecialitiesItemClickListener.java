/*
 * Handles taps on child views of a KeySpecialitiesActivity list item. It first copies the tapped
 * section's name, coordinates and telephone into the activity's shared fields. Then, by view id,
 * it opens either a map-choice popup or a call dialog. The popup and the dialog read those stored
 * fields, so the copy has to happen before either is shown.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.MySection;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.view.popup.LocationMapPopup;

class KeySpecialitiesItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
   final KeySpecialitiesActivity activity;

   KeySpecialitiesItemClickListener(KeySpecialitiesActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      // Sections whose t is null leave the values from an earlier tap in place.
      if (KeySpecialitiesActivity.sections.get(position).t != null) {
         this.activity.address = KeySpecialitiesActivity.sections.get(position).t.getName();
         this.activity.latitude = KeySpecialitiesActivity.sections.get(position).t.getLatitude();
         this.activity.longitude = KeySpecialitiesActivity.sections.get(position).t.getLongitude();
         // destinationName is given the telephone number, which the call dialog both shows and
         // dials.
         this.activity.destinationName = KeySpecialitiesActivity.sections.get(position).t.getTelephone();
      }

      switch(view.getId()) {
      case R.id.iv_location:
      case R.id.tv_hospital_addr:
         // When none of the three map apps is detected, a one-button notice is shown instead of
         // the popup.
         if (!this.activity.hasTencentMap && !this.activity.hasAmapMap && !this.activity.hasBaiduMap) {
            CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
            builder.setContent("您的设备尚未安装相关地图应用，请自行前往应用商店安装。");
            builder.setContentTextSize(16);
            builder.setContentTextColor(R.color.black);
            builder.setContentMargins(28, 15);
            builder.setHideLeftButton(true);
            builder.setRightText("好的");
            builder.build().showIfActivity(this.activity);
            break;
         }
         // The popup receives the activity's map click listener and the three availability flags,
         // and is anchored below the top bar.
         this.activity.mapPopup = new LocationMapPopup(this.activity, this.activity.mapClickListener, this.activity.hasBaiduMap, this.activity.hasAmapMap, this.activity.hasTencentMap);
         this.activity.mapPopup.showAsDropDown(this.activity.topBar);
         break;
      case R.id.iv_phone:
      case R.id.tv_hos_phone:
         CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
         builder.setContent(this.activity.destinationName);
         builder.setContentMargins(28, 15);
         builder.setContentTextSize(18);
         builder.setContentTextColor(R.color.black);
         builder.setLeftText("取消");
         builder.setLeftTextColor(R.color.color_666666);
         builder.setRightText("呼叫");
         builder.setConfirmListener((CommonDialogFragment.ConfirmListener) () -> {
            // The number is dialled only when CALL_PHONE is already granted. Otherwise permission
            // is requested with code 10111, and this tap does not dial.
            if (ContextCompat.checkSelfPermission(this.activity, "android.permission.CALL_PHONE") != 0) {
               ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CALL_PHONE"}, 10111);
            } else {
               this.activity.callPhone(this.activity.destinationName);
            }
         });
         builder.setCancelable(true);
         builder.build().showIfActivity(this.activity);
         break;
      default:
         break;
      }
   }
}
