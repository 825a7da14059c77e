/*
 * Handles a scanned code that asks to authorize access to the user's health records. A user who is
 * not real-name verified sees state 0, which links to verification. Otherwise the scan code is
 * read from the Intent, looked up on the server, and the result is shown through showState.
 * Confirming calls the server again with the same code, and ScanInfoCallback and AuthorizeCallback
 * handle the two responses on the main thread. showState switches one layout between states 0, 1,
 * 2 and 4 by toggling visibility, text and the click action of a single button.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.ScanCodeBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthHealthInfoActivity extends BaseActivity {

  @BindView(R.id.ll_scan_success)
  RelativeLayout llScanSuccess;

  @BindView(R.id.rl_top)
  RelativeLayout rlTop;

  @BindView(R.id.ll_auth_success)
  LinearLayout llAuthSuccess;

  @BindView(R.id.tv_auth_success_content)
  TextView authSuccessContentTv;


  @BindView(R.id.iv_family_header)
  ImageView ivFamilyHeader;

  @BindView(R.id.tv_family_name)
  TextView tvFamilyName;

  @BindView(R.id.tv_family_type)
  TextView tvFamilyType;

  @BindView(R.id.tv_family_gender)
  TextView tvFamilyGender;

  @BindView(R.id.tv_family_idcard)
  TextView tvFamilyIdcard;

  @BindView(R.id.tv_healthy_card)
  TextView tvHealthyCard;

  @BindView(R.id.iv_note)
  TextView ivNote;

  @BindView(R.id.tv_note)
  TextView tvNote;

  @BindView(R.id.tv_auth)
  TextView tvAuth;

  /**
   * Set only for verified users; both loadScanInfo and authorize send it.
   */
  String scanCode;

  /**
   * Starts as an empty bean, so showState(1) reads empty fields rather than a null object.
   */
  ScanCodeBean scanData = new ScanCodeBean();


  @Override
  protected int getLayoutId() {
    return R.layout.activity_auth_healthinfo;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {

    setTitle("扫码授权");
    // The preference defaults to false, so a missing value is treated as not verified.
    boolean isrealauth = (boolean) PreferenceUtils.getDefaultPreference("isrealauth", false);
    if (!isrealauth) {
      showState(0);
    } else {
      // Requires the starting Intent to carry extras with "scanCode".
      scanCode = getIntent().getExtras().getString("scanCode");
      loadScanInfo();
    }
  }

  /**
   * States: 0 = not verified, 1 = scanned person's details with the authorize button, 2 =
   * authorized, 4 = no data. Any other value leaves the screen unchanged.
   */
  void showState(int state) {
    switch (state) {
      case 0:
        llScanSuccess.setVisibility(View.GONE);
        tvHealthyCard.setVisibility(View.VISIBLE);
        ivNote.setVisibility(View.VISIBLE);
        tvNote.setText(getResources().getString(R.string.go_to_auth));
        Drawable top = getResources().getDrawable(R.drawable.icon_auth);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set from its
        // minimum size first.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        ivNote.setCompoundDrawables(null, top, null, null);
        tvAuth.setText("前往实名认证");
        tvAuth.setOnClickListener(new NavigateToCheckAuthListener(AuthHealthInfoActivity.this));
        break;
      case 1:
        llScanSuccess.setVisibility(View.VISIBLE);
        tvHealthyCard.setVisibility(View.VISIBLE);
        ivNote.setVisibility(View.GONE);
        tvNote.setText("申请获取您或家人的身份信息用于授权个人电子病历健康档案调阅");
        tvAuth.setText("爱健康授权登录");
        tvFamilyName.setText(orEmpty(scanData.getRen()));
        maskIdCard(tvFamilyIdcard, scanData.getIdc());
        // relationLabel also loads the avatar as a side effect, so the header image is set here
        // too.
        tvFamilyType.setText(relationLabel(orEmpty(scanData.getRel())));
        // Shows, for example, "男 | nation": the mapped gender label, a separator, then the raw
        // nation value.
        tvFamilyGender.setText(genderLabel(orEmpty(scanData.getGen())) + " | " + orEmpty(scanData.getNan()));
        tvAuth.setOnClickListener(v -> authorize());
        break;//链接授权页
      case 2:
        rlTop.setVisibility(View.GONE);
        llAuthSuccess.setVisibility(View.VISIBLE);
        // The person's name is formatted into a string resource for the success message.
        String str = getString(R.string.health_file_auth_success_str, orEmpty(scanData.getRen()));
        authSuccessContentTv.setText(str);
        tvAuth.setText("返回首页");
        tvAuth.setOnClickListener(v -> finish());
        break;//授权成功
      case 4:
        llScanSuccess.setVisibility(View.GONE);
        tvHealthyCard.setVisibility(View.VISIBLE);
        ivNote.setVisibility(View.VISIBLE);
        tvNote.setText(getResources().getString(R.string.healthy_nodata));
        Drawable topAuthSuccess = getResources().getDrawable(R.drawable.icon_scan_nodata);
        topAuthSuccess.setBounds(0, 0, topAuthSuccess.getMinimumWidth(), topAuthSuccess.getMinimumHeight());
        ivNote.setCompoundDrawables(null, topAuthSuccess, null, null);
        tvAuth.setText("返回首页");
        tvAuth.setOnClickListener(v -> finish());
        break;//暂无数据
      default:
        break;
    }
  }

  private String orEmpty(String str) {
    // Maps null and empty to "", which keeps the string switches below from failing on null.
    return StringUtils.isEmpty(str) ? "" : str;
  }

  private String relationLabel(String relation) {
    String str = "";
    // Each known relation code maps to a Chinese label and an avatar. SELF loads the photo from
    // scanData, and the others use bundled drawables. GRANT… and GRAND… are separate codes with
    // different labels but the same drawables. An unknown code returns "" and leaves the avatar
    // unchanged.
    switch (relation) {
      case "SELF":
        str = "自己";
        if (scanData != null) {
          loadHeader(scanData.getPho());
        }
        break;
      case "HUSBAND":
        str = "丈夫";
        loadHeader(R.drawable.husband);
        break;
      case "WIFE":
        str = "妻子";
        loadHeader(R.drawable.wife);
        break;
      case "FATHER":
        str = "爸爸";
        loadHeader(R.drawable.husband);
        break;
      case "MOTHER":
        str = "妈妈";
        loadHeader(R.drawable.wife);
        break;
      case "SON":
        str = "儿子";
        loadHeader(R.drawable.son);
        break;
      case "DAUGHTER":
        str = "女儿";
        loadHeader(R.drawable.daughter);
        break;
      case "GRANTFATHER":
        str = "外公";
        loadHeader(R.drawable.grantfather);
        break;
      case "GRANTMOTHER":
        str = "外婆";
        loadHeader(R.drawable.grantmother);
        break;
      case "GRANDFATHER":
        str = "爷爷";
        loadHeader(R.drawable.grantfather);
        break;
      case "GRANDMOTHER":
        str = "奶奶";
        loadHeader(R.drawable.grantmother);
        break;
      default:
        break;
    }
    return str;
  }

  private String genderLabel(String gender) {
    String genderStr = "";
    // Any value other than MALE or FEMALE gives an empty label.
    switch (gender) {
      case "MALE":
        genderStr = "男";
        break;
      case "FEMALE":
        genderStr = "女";
        break;
      default:
        break;
    }
    return genderStr;
  }


  private void maskIdCard(TextView textView, String idCardNum) {
    if (!StringUtils.isEmpty(idCardNum)) {
      // Keeps the first and last two characters and puts exactly 12 asterisks between them
      // whatever the length, so an 18-character number becomes 16 characters. The input needs at
      // least 2 characters. An empty value leaves the TextView unchanged.
      idCardNum = idCardNum.substring(0, 2) + "************" + idCardNum.substring(idCardNum.length() - 2);
      textView.setText(idCardNum);
    }
  }

  private void loadHeader(Object obj) {
    // obj can be a photo source from the scan data or a drawable resource id; head_icon is used as
    // the placeholder.
    ImageLoader.loadWithThumbnail(currentActivity, obj, R.drawable.head_icon, ivFamilyHeader);
  }

  private void loadScanInfo() {
    // Shows the loading dialog before the lookup; ScanInfoCallback receives the result on the main
    // thread.
    LoadingDialogUtil.show(AuthHealthInfoActivity.this);
    RetrofitManager.getInstance().create(currentActivity, UserApi.class).fetchThirdTokenInfo(scanCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ScanInfoCallback(AuthHealthInfoActivity.this));
  }

  private void authorize() {
    // Confirms the same scanCode that was looked up; AuthorizeCallback handles the response.
    LoadingDialogUtil.show(AuthHealthInfoActivity.this);
    RetrofitManager.getInstance().create(currentActivity, UserApi.class).confirmThirdToken(scanCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AuthorizeCallback(AuthHealthInfoActivity.this));
  }
}
