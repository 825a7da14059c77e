/*
 * Shows one family member's details, passed in through the intent, and lets the user remove that
 * member. initViews reads the serialized ItemBean and fills each text field that has a value. It
 * also picks a head image from age type and gender, and starts a nation lookup when a nation id is
 * present. Both network calls show the loading dialog, run the request on an io thread and deliver
 * the result on the main thread to a callback object that is given this activity.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.CustomResultBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FamilyMemberInfoActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    public ImageButton backBtn;
    @BindView(R.id.tv_centerTitle)
    public TextView title;
    @BindView(R.id.ll_adress)
    public LinearLayout addAdress;
    @BindView(R.id.family_member_address_tv)
    public TextView familyMemberAddressTv;
    @BindView(R.id.family_member_name_tv)
    public TextView familyMemberNameTv;
    @BindView(R.id.family_member_id_card_tv)
    public TextView familyMemberIdCardTv;
    @BindView(R.id.tv_relation)
    public TextView familyMemberRelation;
    @BindView(R.id.family_member_nation_tv)
    public TextView familyMemberNationTv;

    /**
     * The member shown on this screen; it stays null when the intent carries no 'familyMemberBean'
     * extra, and then only the back button, title and unbind button are set up.
     */
    CustomResultBean.ItemBean memberInfo;

    @BindView(R.id.unbind_btn)
    public TextView unbindBtn;
    @BindView(R.id.iv_family_head)
    public ImageView ivFamilyHead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_member_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backBtn.setImageResource(R.drawable.back2_light);
        backBtn.setOnClickListener(v -> finish());
        title.setText("家人信息");
        Intent intent = getIntent();

        if (intent != null) {
            memberInfo = (CustomResultBean.ItemBean) intent.getSerializableExtra("familyMemberBean");
        }
        // Each field is written only when its value is non-empty, so an empty value leaves the
        // layout's default text.
        if (memberInfo != null) {
            if (!StringUtils.isEmpty(memberInfo.getRealName())) {
                familyMemberNameTv.setText(memberInfo.getRealName());
            }
            if (!StringUtils.isEmpty(memberInfo.getRdesc()))
                familyMemberRelation.setText(memberInfo.getRdesc());
            // Masks the id number down to its first and last two characters around a fixed 14
            // asterisks, whatever the input length; for example, 110101199001011234 becomes
            // 11**************34.
            if (!StringUtils.isEmpty(memberInfo.getIdCard()))
                familyMemberIdCardTv.setText(memberInfo.getIdCard().substring(0, 2) + "**************" + memberInfo.getIdCard().substring(memberInfo.getIdCard().length() - 2));
            if (!StringUtils.isEmpty(memberInfo.getNationId()))
                loadNation(memberInfo.getNationId());

            // With no address, the whole address row is hidden rather than shown empty.
            if (!StringUtils.isEmpty(memberInfo.getAddress())) {
                familyMemberAddressTv.setText(memberInfo.getAddress());
            } else {
                addAdress.setVisibility(View.GONE);
            }
            // Six pairs of age type and gender map to a head image; any other pair, or either
            // value being empty, keeps the layout's default image.
            if (!StringUtils.isEmpty(memberInfo.getAgeType()) && !StringUtils.isEmpty(memberInfo.getGender())) {
                if (memberInfo.getAgeType().equals("CHILDREN") && memberInfo.getGender().equals("MALE")) {
                    ivFamilyHead.setImageResource(R.drawable.son);
                } else if (memberInfo.getAgeType().equals("CHILDREN") && memberInfo.getGender().equals("FEMALE")) {
                    ivFamilyHead.setImageResource(R.drawable.daughter);
                } else if (memberInfo.getAgeType().equals("ADULT") && memberInfo.getGender().equals("MALE")) {
                    ivFamilyHead.setImageResource(R.drawable.husband);
                } else if (memberInfo.getAgeType().equals("ADULT") && memberInfo.getGender().equals("FEMALE")) {
                    ivFamilyHead.setImageResource(R.drawable.wife);
                } else if (memberInfo.getAgeType().equals("OLDER") && memberInfo.getGender().equals("MALE")) {
                    ivFamilyHead.setImageResource(R.drawable.grantfather);
                } else if (memberInfo.getAgeType().equals("OLDER") && memberInfo.getGender().equals("FEMALE")) {
                    ivFamilyHead.setImageResource(R.drawable.grantmother);
                }
            }
        }

        // Set outside the null check, so the unbind button is wired even when no member was
        // passed.
        unbindBtn.setOnClickListener(new UnbindDialogClickListener(this));

    }
    /**
     * The nation id is appended to the path as is, and NationCallback receives the response on the
     * main thread.
     */
    private void loadNation(String nationId) {
        LoadingDialogUtil.show(this);

        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchNation("user_service/api/v1/nation/locate/" + nationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NationCallback(FamilyMemberInfoActivity.this));
    }


    /**
     * Public so that code outside initViews can start the removal; mUserId forms the last path
     * segment and is also passed, with this activity, to FamilyMemberUnbindCallback.
     */
    public void deleteRelation(String mUserId) {
        LoadingDialogUtil.show(this);
        RetrofitManager.getInstance().create(this, UserApi.class)
                .fetchUnbindFamilyMember("user_service/api/v1/user/delete/relation/" + mUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FamilyMemberUnbindCallback(FamilyMemberInfoActivity.this, mUserId));
    }
}
