/*
 * Collects a new relative's name, relationship, ID number, nation and address, validates them, and
 * posts them as JSON through postCustomResult. The nation list loads when the screen opens, and
 * loads again when the picker is tapped while the list is still empty; the chosen nation's id goes
 * into the shared CustomBean. Birthday and gender come from the ID number. An age over 14 adds
 * GetCodeFragment, after which onVerified submits; younger ages submit at once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.CustomBean;
import com.caldanor.lovehealthy.bean.NationListBean;
import com.caldanor.lovehealthy.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.util.IdCardUtil;
import com.caldanor.lovehealthy.util.JsonUtil;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.util.RelationshipLoader;
import com.caldanor.lovehealthy.util.TextPickerDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 添加联系人界面
 */
public class AddCustomActivity extends BaseActivity {

    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * The picker's item list; showNationPicker passes it unchanged, and the lookup there matches
     * the picked name against nations.
     */
    List<String> nationNames;//数据源
    /**
     * Created empty in initViews before the first load, so the size check in viewChecked works
     * from the start.
     */
    List<NationListBean.ItemsBean> nations; //数据源

    int nationIndex = 0;
    /**
     * Passed to the relationship picker as its current selection; starts empty.
     */
    String relationName = "";

    // 网络请求数据类
    CustomBean customBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_custom;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        nations = new ArrayList<>();
        // One bean per screen: the pickers and validateAndSubmit fill it step by step, and
        // submitRelation sends it whole.
        customBean = new CustomBean();
        loadNations(false);
    }

    /**
     * Default back handling runs only when FragmentUtil.popBackStack returns true.
     */
    @Override
    public void onBackPressed() {
        if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    private void loadNations(boolean isShowRecord) {
        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchNationList("user_service/api/v1/nation/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddCustomNationCallback(this, isShowRecord));
    }

    @OnClick({R.id.ll_relation, R.id.ll_nation, R.id.btn_save, R.id.iv_back})
    void viewChecked(View v) {
        switch (v.getId()) {
            case R.id.ll_relation:
                showRelationPicker();
                break;
            case R.id.ll_nation:
                // With no nations loaded yet, the tap starts a fresh load with isShowRecord true
                // instead of opening the picker.
                if (nations.size() == 0) {
                    loadNations(true);
                    return;
                }
                showNationPicker();
                break;
            case R.id.btn_save:
                validateAndSubmit();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Stops at the first failure with a toast, checking in this order: name, relationship, ID
     * number present and IdCardUtil.validate returning "1", then nation; only the nation text is
     * trimmed.
     */
    private boolean validateAndSubmit() {
        String name = etRealName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToast("姓名不能为空！");
            return false;
        }
        String relation = tvRelation.getText().toString();
        if (StringUtils.isEmpty(relation)) {
            ToastUtils.showToast("关系不能为空！");
            return false;
        }
        String idCard = etIdCard.getText().toString();
        if (StringUtils.isEmpty(idCard)) {
            ToastUtils.showToast("身份证号不能为空！");
            return false;
        } else {
            String flag = IdCardUtil.validate(idCard);
            if (!"1".equals(flag)) {
                ToastUtils.showToast("请输入合法的身份证号！");
                return false;
            }
        }
        String nationName = tvNation.getText().toString().trim();
        if (StringUtils.isEmpty(nationName)) {
            ToastUtils.showToast("民族不能为空！");
            return false;
        }
        customBean.setIdCard(idCard);
        String address = etAddress.getText().toString();
        String birth = IdCardUtil.getBirthday(idCard);//yyyymmdd
        String gender = IdCardUtil.getGender(idCard);
        customBean.setGender(gender);
        customBean.setRealName(name);
        customBean.setAddress(address);
        customBean.setBirthday(birth);
        // The owning user's id is read from preferences under ownuserid and stored as a string.
        customBean.setUserId(PreferenceUtils.getDefaultPreference("ownuserid", "").toString());

        // Example: age 15 adds GetCodeFragment with the back stack flag set, so the form stays
        // beneath it; age 14 or less posts at once with no clear-input callback.
        int age = calculateAge(birth);
        if (age > 14) {
            FragmentUtil.addFragment(R.id.container, getSupportFragmentManager(), GetCodeFragment.newInstance(5), true);
        } else {
            // 14岁及以下无需验证码，直接提交
            submitRelation(null);
        }
        return true;
    }


    // 关系选择器
    private void showRelationPicker() {
        RelationshipLoader.showRelationshipPicker(currentActivity, relationName, new AddCustomRelationCallback(this));
    }

    // 民族选择器
    final void showNationPicker() {
        // Runs on each pick: shows the name, then scans every nation without breaking, so with
        // duplicate names the last match sets nationId, and with no match nationId keeps its
        // earlier value.
        TextPickerDialog dialog = new TextPickerDialog(this, (value, pos) -> {
            tvNation.setText(value);
            for (NationListBean.ItemsBean nation : nations) {
                if (nation.getName().equals(value)) {
                    customBean.setNationId(nation.getId());
                }
            }
        }, nationNames);
        dialog.setLoop(false);
        // Always opens at the first entry, not at the current choice.
        dialog.showAtIndex(0);
    }

    // 通过身份证中的出生日期计算年龄
    private int calculateAge(String idcardBirth) {
        // Expects compact yyyyMMdd, while today is formatted as yyyy-MM-dd so its parts sit at
        // fixed offsets. A birthday not yet reached this year subtracts one: birth month 06 day 15
        // checked on month 06 day 14 gives nowYear minus birth year minus 1, while on day 15 the
        // full difference counts. Any characters after the eighth end up in the day string and
        // make parseInt throw.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String year = idcardBirth.substring(0, 4);
        String month = idcardBirth.substring(4, 6);
        String day = idcardBirth.substring(6);
        Date date = new Date();
        String nowYear = simpleDateFormat.format(date).substring(0, 4);
        String nowMonth = simpleDateFormat.format(date).substring(5, 7);
        String nowDay = simpleDateFormat.format(date).substring(8);
        if (Integer.parseInt(month) <= Integer.parseInt(nowMonth)) {
            if (Integer.parseInt(month) == Integer.parseInt(nowMonth)) {
                if (Integer.parseInt(day) <= Integer.parseInt(nowDay)) {
                    return Integer.parseInt(nowYear) - Integer.parseInt(year);
                } else {
                    return Integer.parseInt(nowYear) - Integer.parseInt(year) - 1;
                }
            } else {
                return Integer.parseInt(nowYear) - Integer.parseInt(year);
            }
        } else {
            return Integer.parseInt(nowYear) - Integer.parseInt(year) - 1;
        }
    }

    /**
     * Copies codeContent into the mobile field and telNum into the code field, then submits with
     * the fragment's callback so AddCustomResultCallback receives it.
     */
    public void onVerified(String codeContent, String telNum, VerifyCodeFragment.ClearInputCallback clearInputCallback) {
        if (customBean != null) {
            customBean.setMobile(codeContent);
            customBean.setCode(telNum);
        }
        submitRelation(clearInputCallback);
    }

    private void submitRelation(VerifyCodeFragment.ClearInputCallback clearInputCallback) {
        LoadingDialogUtil.show(this);
        // The whole bean is serialised, nationId included; mobile and code are not set on the path
        // that skips verification.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), JsonUtil.toJson(customBean));
        RetrofitManager.getInstance().create(this, UserApi.class)
                .postCustomResult("user_service/api/v1/relation/add", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AddCustomResultCallback(this, clearInputCallback));
    }
}
