/*
 * Shows and edits the signed-in user's profile: avatar, real-name status, masked account,
 * nickname, gender, birthday and address. initViews reads the fixed fields from the default
 * preferences once. onResume rereads auth state, name, ID card and gender every time the screen
 * returns, then switches gender and birthday between editable and locked. Edits go through picker
 * dialogs whose callbacks receive this activity, and updateUserInfo sends each change as JSON with
 * the key, the value and the user id. A new avatar passes from camera or album, to crop, to a
 * multipart upload, all through onActivityResult.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.MediaUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.BottomSelectDialogFragment;
import com.caldanor.lovehealthy.ui.fragment.ChangeNickNameFragment;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.util.IdCardUtil;
import com.caldanor.lovehealthy.util.TextPickerDialog;
import com.caldanor.lovehealthy.util.DatePickerHelper;
import com.caldanor.lovehealthy.view.AddressPickerHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 */
public class MyInfoActivity extends BaseActivity {
    /**
     * Request codes checked in onActivityResult: a camera or album result is sent to cropping
     * under CROP_IMAGE, and the crop result is uploaded.
     */
    private static final int FULL_CAMERA = 0;
    private static final int FULL_ALBUM = 1;
    private static final int CROP_IMAGE = 2;
    @BindView(R.id.iv_head_portrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.ll_header_portrait)
    LinearLayout llHeaderPortrait;
    @BindView(R.id.tv_real_auth)
    TextView tvRealAuth;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.ll_real_auth)
    LinearLayout llRealAuth;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.ll_nick_name)
    LinearLayout llNickName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.ll_gender)
    LinearLayout llGender;
    @BindView(R.id.iv_gender_arrow)
    ImageView ivGenderArrow;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.iv_birthday_arrow)
    ImageView ivBirthdayArrow;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    private String headPortraitUrl;
    private String headPortraitPath;
    private String account;
    private String nickName;
    private String gender;
    private String birthday;
    /**
     * Keeps its dashes: only the displayed text drops them (a stored a-b-c shows as abc), and
     * editAddress hands this raw value to the picker.
     */
    String address;
    /**
     * Refreshed in onResume; loadHeadPortrait and the real-auth row click both depend on it.
     */
    private boolean realAuthed;
    private String realName;
    private String idCard;
    private String userId;
    /**
     * Display labels for the gender picker, filled in initViews.
     */
    private List<String> genderOptions;

    /**
     * 上传头像
     */
    private void uploadAvatar(String headPortraitUrl) {
        // The dialog is shown before the request starts, and UploadPortraitCallback receives this
        // activity for when the upload ends.
        LoadingDialogUtil.show(this);
        File file = new File(headPortraitUrl);
        // The argument is a local file path. It is sent as a multipart part named file with an
        // image/png type; the request runs on the io scheduler and its result arrives on the main
        // thread.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RetrofitManager.getInstance().create(this, UserApi.class)
                .uploadPic("file_service/api/v1/file/upload", part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadPortraitCallback(this));
    }

    /**
     * 编辑地址
     */
    private void editAddress() {
        // The picker gets the raw, dashed address and a callback that holds this activity.
        AddressPickerHelper.showAddressPicker(currentActivity, address, new MyInfoAddressCallback(this));
    }

    /**
     * 编辑生日
     */
    private void editBirthday() {
        DatePickerHelper.showDatePicker(this, new MyInfoBirthdayCallback(this));
    }

    /**
     * 编辑性别
     */
    private void editGender() {
        // Looping is off, and the picker always opens on the first option, 男, whatever the current
        // gender is.
        TextPickerDialog pickerDialog = new TextPickerDialog(this, new MyInfoGenderPickerListener(this), genderOptions);
        //设置是否循环
        pickerDialog.setLoop(false);
        //显示
        pickerDialog.showAtIndex(0);
    }

    private void loadHeadPortrait() {
        //加载头像
        headPortraitUrl = (String) PreferenceUtils.getDefaultPreference("userheadportrait", "");
        // With no stored avatar, a default picture is chosen only for real-name authed users whose
        // stored gender is MALE or FEMALE. In every other case the image view keeps what it
        // already shows.
        if (StringUtils.isEmpty(headPortraitUrl)) {
            //加载默认头像
            if (realAuthed) {
                String tempGender = (String) PreferenceUtils.getDefaultPreference("owngender", "");
                if (tempGender.equals("MALE")) {
                    ivHeadPortrait.setImageResource(R.drawable.husband);
                } else if (tempGender.equals("FEMALE")) {
                    ivHeadPortrait.setImageResource(R.drawable.wife);
                }
            }
        } else {
            // A stored avatar url is loaded with head_icon as the placeholder drawable.
            ImageLoader.loadWithThumbnail(currentActivity, (Object) headPortraitUrl, R.drawable.head_icon, ivHeadPortrait);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("我的资料");
        userId = (String) PreferenceUtils.getDefaultPreference("ownuserid", "");
        account = (String) PreferenceUtils.getDefaultPreference("useraccount ", "");
        nickName = (String) PreferenceUtils.getDefaultPreference("usernickname", "");
        // Birthday is read only here, so onResume shows this value instead of rereading the
        // preference.
        birthday = (String) PreferenceUtils.getDefaultPreference("userbirthday", "");
        address = (String) PreferenceUtils.getDefaultPreference("useraddress", "");
        // Only an 11-character account is masked and shown, keeping the first three and last four
        // characters: 13812345678 becomes 138****5678. Any other length leaves tvAccount as the
        // layout set it.
        if (account.length() == 11) {
            account = account.substring(0, 3) + "****" + account.substring(7);
            tvAccount.setText(account);
        }
        tvNickName.setText(nickName);
        //显示时去掉地址中的“-”
        if (!StringUtils.isEmpty(address)){
            tvAddress.setText(address.replace("-", ""));
        }
        genderOptions = new ArrayList<>();
        genderOptions.add("男");
        genderOptions.add("女");
    }

    /**
     * 英文性别与中文性别互转
     */
    public String convertGender(String gender) {
        // Converts in both directions. MALE or male gives 男, FEMALE or female gives 女, 男 gives
        // MALE, and 女 gives FEMALE. UNKNOWN, an empty or null input, and any other spelling such
        // as Male give an empty string.
        if (StringUtils.isEmpty(gender)) {
            return "";
        }
        String convertGender = "";
        if (gender.equals("MALE") || gender.equals("male")) {
            convertGender = "男";
        } else if (gender.equals("FEMALE") || gender.equals("female")) {
            convertGender = "女";
        } else if (gender.equals("UNKNOWN")) {
            convertGender = "";
        } else if (gender.equals("男")) {
            convertGender = "MALE";
        } else if (gender.equals("女")) {
            convertGender = "FEMALE";
        }
        return convertGender;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == FULL_CAMERA || requestCode == FULL_ALBUM) {
                Uri uri;
                // A camera capture can return no intent, so the uri then comes from
                // MediaUtils.getCameraImageUri; an album pick supplies it in the intent. Either
                // way the crop is started with CROP_IMAGE, so its result comes back into this
                // method.
                if (data == null) {
                    uri = MediaUtils.getCameraImageUri(this);
                } else {
                    uri = MediaUtils.getImageUriFromIntent(this, data);
                }
                //进行裁切
                MediaUtils.cropImage(this, uri, 1, 1, 300, 300, CROP_IMAGE);
            } else if (requestCode == CROP_IMAGE) {
                //获取裁切后的图片，上传头像
                headPortraitPath = MediaUtils.getCameraImagePath();
                // The cropped file's path comes from MediaUtils.getCameraImagePath and is uploaded
                // as the new avatar.
                uploadAvatar(headPortraitPath);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so that changes made on other screens, such as real-name
        // authentication, show when the user returns.
        realAuthed = (Boolean) PreferenceUtils.getDefaultPreference("isrealauth", Boolean.valueOf(false));
        realName = (String) PreferenceUtils.getDefaultPreference("ownusername", "");
        idCard = (String) PreferenceUtils.getDefaultPreference("ownusercardid", "");
        gender = (String) PreferenceUtils.getDefaultPreference("owngender", "");
        //先设置好layoutparams
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvGender.getLayoutParams();
        // tvGender and tvBirthday are given the same LayoutParams object, so one margin applies to
        // both. Authed users get a 22dp margin, hidden arrows and disabled rows, and disabled rows
        // do not deliver clicks, so gender and birthday are locked. Gender and birthday are
        // derived from the ID card when nothing is stored.
        if (realAuthed) {
            //设置性别
            if (!StringUtils.isEmpty(gender)) {
                tvGender.setText(convertGender(gender));
            } else {
                //从身份证判断性别
                tvGender.setText(IdCardUtil.getGenderFromIdCard(idCard));
            }
            //设置生日
            if (!StringUtils.isEmpty(birthday)) {
                tvBirthday.setText(birthday);
            } else {
                //从身份证判断生日
                tvBirthday.setText(IdCardUtil.getBirthdayFromIdCard(idCard));
            }
            layoutParams.rightMargin = ScreenUtils.dpToPx(22.0F);
            tvGender.setLayoutParams(layoutParams);
            tvBirthday.setLayoutParams(layoutParams);

            llGender.setEnabled(false);
            llBirthday.setEnabled(false);
            ivGenderArrow.setVisibility(View.GONE);
            ivBirthdayArrow.setVisibility(View.GONE);
            tvRealName.setText(realName);
            tvRealAuth.setVisibility(View.VISIBLE);
        } else {
            // Unauthed users get a 9dp margin, visible arrows and enabled rows, so the pickers can
            // open. The stored gender and birthday are shown as they are, or empty if unset.
            layoutParams.rightMargin = ScreenUtils.dpToPx(9.0F);
            tvGender.setLayoutParams(layoutParams);
            tvBirthday.setLayoutParams(layoutParams);

            tvGender.setText(convertGender(gender));
            tvBirthday.setText(birthday);
            llGender.setEnabled(true);
            llBirthday.setEnabled(true);
            ivGenderArrow.setVisibility(View.VISIBLE);
            ivBirthdayArrow.setVisibility(View.VISIBLE);
            tvRealName.setText("");
            tvRealAuth.setVisibility(View.GONE);
        }
        // Runs last because it reads realAuthed, which is set above.
        loadHeadPortrait();
    }

    @OnClick({R.id.ll_address, R.id.ll_birthday, R.id.ll_gender, R.id.ll_header_portrait, R.id.ll_real_auth, R.id.ll_nick_name, R.id.ll_account})
    public void onViewClicked(View view) {
        // The account row is bound to this method too, but it has no case, so its clicks do
        // nothing.
        switch (view.getId()) {
            case R.id.ll_address:
                //编辑地址
                editAddress();
                break;
            case R.id.ll_birthday:
                //编辑生日
                editBirthday();
                break;
            case R.id.ll_gender:
                //编辑性别
                editGender();
                break;
            case R.id.ll_header_portrait:
                BottomSelectDialogFragment.newBuilder(0).build().showInActivity(this);
                break;
            // Authed users go to AuthPassActivity with realName and idCard in the bundle; everyone
            // else goes to CheckAuthenticationActivity.
            case R.id.ll_real_auth:
                //实名认证状态
                if (realAuthed) {
                    //跳转到认证通过页面
                    Bundle bundle = new Bundle();
                    bundle.putString("realName", realName);
                    bundle.putString("idCard", idCard);
                    navigateWithBundle(AuthPassActivity.class, bundle);
                } else {
                    //跳转到实名认证界面
                    navigateTo(CheckAuthenticationActivity.class);
                }
                break;
            case R.id.ll_nick_name:
                // The nickname fragment is added into R.id.container and seeded with the nickname
                // currently on screen, not with the stored preference.
                FragmentUtil.addFragment(R.id.container, getSupportFragmentManager(), ChangeNickNameFragment.newInstance(tvNickName.getText().toString()), true);

                break;
            default:
        }
    }

    /**
     * 修改用户信息
     */
    public void updateUserInfo(String key, String value) {
        // Shows the loading dialog, posts the body from buildUpdateBody, and passes this activity
        // with the same key and value to UpdateUserInfoCallback.
        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, UserApi.class)
                .updateUserInfo(buildUpdateBody(key, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateUserInfoCallback(this,key,value));
    }

    /**
     * 构建修改请求体
     */
    private RequestBody buildUpdateBody(String key, String value) {
        // The body is one JSON object holding the edited key and the user id: for key gender and
        // value MALE it is {"gender":"MALE","id":userId}. A JSONException is only printed, and
        // whatever was put before it is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            jsonObject.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return requestBody;
    }
}
