/*
 * Screen that shows a health article in a CustomWebView. start packs the title, parameter type and
 * value, update time, share title and content into intent extras, and initViews reads them back.
 * initViews builds the page URL from the type, records a click through UserApi and loads the page.
 * The web view is driven by the activity's pause, resume, back, result and destroy callbacks.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.view.CustomWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HealthyInfoDetailActivity extends BaseActivity {
   @BindView(R.id.custom_web_view)
   public CustomWebView customWebView;
   @BindView(R.id.share_btn)
   public ImageButton shareBtn;
   /**
    * Starts empty, so an empty or missing parameter value still hands a non-null URL to loadPage.
    */
   String url = "";
   private String title;
   private int paramType;
   private String paramValue;
   private String updateTime;
   /**
    * url, titleName and content are package-visible because ShareClickListener reads them when the
    * share button is tapped.
    */
   String titleName;
   String content;

   private void requestDetail(String id) {
      // The request runs on the IO scheduler, and HealthyInfoDetailCallback receives the result on
      // the main thread.
      RetrofitManager.getInstance().create(this, UserApi.class).recordArticleClick(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HealthyInfoDetailCallback(this));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      CustomWebView webView = this.customWebView;
      // Guards against a result arriving after onDestroy has nulled the web view.
      if (webView != null) {
         webView.handleActivityResult(requestCode, resultCode, data);
      }

   }

   @Override
   public void onBackPressed() {
      // Back first steps through the web view's own history and closes the activity only when that
      // history is empty.
      if (this.customWebView.canGoBack()) {
         this.customWebView.goBackPage();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   protected void onDestroy() {
      if (this.customWebView != null) {
         this.customWebView.destroyWebView();
         this.customWebView.removeAllViews();
         this.customWebView = null;
      }

      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.customWebView.pauseWebView();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.customWebView.resumeWebView();
   }

   public static void start(Context context, String title, int paramType, String paramValue, String updateTime, String titleName, String content) {
      Intent intent = new Intent(context, HealthyInfoDetailActivity.class);
      // The title is stored under the key "ITLE", and initViews reads the same key, so the two
      // must change together.
      intent.putExtra("ITLE", title);
      intent.putExtra("PARAM_TYPE", paramType);
      intent.putExtra("PARAM_VALUE", paramValue);
      intent.putExtra("UPDATE_TIME", updateTime);
      intent.putExtra("TITLE_NAME", titleName);
      intent.putExtra("CONTENT", content);
      context.startActivity(intent);
   }

   @Override
   protected void initViews(Bundle savedInstanceState) {
      this.setTitle("健识");
      Intent intent = this.getIntent();
      if (intent != null) {
         this.title = intent.getStringExtra("ITLE");
         // A missing PARAM_TYPE extra defaults to 1; with no intent at all the field stays 0,
         // which matches no case.
         this.paramType = intent.getIntExtra("PARAM_TYPE", 1);
         this.paramValue = intent.getStringExtra("PARAM_VALUE");
         this.updateTime = intent.getStringExtra("UPDATE_TIME");
         this.titleName = intent.getStringExtra("TITLE_NAME");
         this.content = intent.getStringExtra("CONTENT");
      }

      LoadingDialogUtil.show(this);
      // Type 1 treats the value as an article id and places it in the fixed portal URL, so value
      // 42 gives ...&id=42&from=ihealth&updateTime=<time>. Type 2 treats the value as a complete
      // URL and records the click under the title instead.
      switch(this.paramType) {
      case 1:
         if (!StringUtils.isEmpty(this.paramValue)) {
            this.url = "https://portal.example/ihealth-icity/index.html#/knowledgeDetails?showTitle=0&id=" + this.paramValue + "&from=ihealth&updateTime=" + this.updateTime;
            this.requestDetail(this.paramValue);
         } else {
            ToastUtils.showToast("加载失败");
         }
         break;
      case 2:
         if (!StringUtils.isEmpty(this.paramValue)) {
            this.url = this.paramValue;
            this.requestDetail(this.title);
         } else {
            ToastUtils.showToast("加载失败");
         }
      }

      this.customWebView.loadPage(this.url);
      this.shareBtn.setVisibility(View.VISIBLE);
      this.shareBtn.setOnClickListener(new ShareClickListener(this));
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_healthy_info_detail;
   }
}
