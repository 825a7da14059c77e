/*
 * Shows a list of family members in a panel that slides up over a fading background, lets the user
 * pick one, then plays an exit animation. start() puts the type and relation arguments into the
 * intent, and restoreArguments reads them back. initViews wires the list, requests the members
 * from the server and begins the enter animation. A pick is handled by type: type 2 only posts the
 * member on the event bus, while type 1 first stores the member's relation id and relation type in
 * default preferences. Both a pick and the back key lead to dismissPanel, whose dismissing flag
 * lets the exit run once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.adapter.FamilyMemberSelectAdapter;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.FamilyMemberBean;
import com.caldanor.lovehealthy.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeFamilyActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Both are filled by restoreArguments from the same keys that start() writes.
     */
    String relationId;
    String relationType;
    @BindView(R.id.list_view)
    public ListView listView;
    @BindView(R.id.root_layout)
    public RelativeLayout rootLayout;
    @BindView(R.id.content_panel)
    public RelativeLayout contentPanel;
    @BindView(R.id.tv_change_family_cancel)
    public TextView closeBtn;
    @BindView(R.id.tv_change_family_contain)
    public TextView containBtn;
    /**
     * onItemClick reads memberList.get(position), so this list must hold the members in the same
     * order as the rows shown. initViews creates it empty when it is null.
     */
    List<FamilyMemberBean> memberList;
    FamilyMemberSelectAdapter adapter = null;
    @BindView(R.id.dialog_left_button)
    public Button dialogButton;
    /**
     * Chooses what a pick does in onItemClick: 2 posts event 19, 1 saves preferences and posts
     * event 6, and any other value only dismisses.
     */
    private int type;
    /**
     * Set by the first dismissPanel call and never cleared in this class, so a second tap or back
     * press returns early instead of starting another exit animation.
     */
    boolean dismissing = false;

    public static void start(Context context, int type, String relationId, String relationType) {
        // When isNotRapidClick reports a rapid repeat, nothing is launched, so a double tap does
        // not open two panels.
        if (CommonUtils.isNotRapidClick(0)) {
            Intent intent = new Intent(context, ChangeFamilyActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("relationId", relationId);
            intent.putExtra("relationType", relationType);
            context.startActivity(intent);
        }
    }

    @Override
    protected void restoreArguments(Bundle bundle) {
        super.restoreArguments(bundle);
        // getInt returns 0 when type is absent, and onItemClick treats 0 as neither 1 nor 2.
        type = bundle.getInt("type");
        relationId = bundle.getString("relationId");
        relationType = bundle.getString("relationType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_family;
    }

    @Override
    protected boolean hasTransition() {
        // Clears the window transition so only the panel's own slide and fade are seen.
        overridePendingTransition(0, 0);
        return false;
    }

    @Override
    protected void onEventComing(EventMessage eventMessage) {
        super.onEventComing(eventMessage);
        // Only event code 4 triggers a fresh member request; null messages and other codes are
        // ignored here.
        if (eventMessage != null && eventMessage.getCode() == 4) {
            loadFamilyMembers();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FamilyMemberBean familyMemberBean = memberList.get(position);
        if (type == 2) {
            EventBus.getDefault().post(new EventMessage<FamilyMemberBean>(19, familyMemberBean));
        } else if (type == 1) {
            // An rcode of "01" stores an empty relationid. Otherwise a non-null rid is stored, and
            // a null rid leaves the previous value in place.
            if ("01".equals(familyMemberBean.getRcode())) {
                PreferenceUtils.saveDefaultPreference("relationid", "");
            } else if (familyMemberBean.getRid() != null) {
                PreferenceUtils.saveDefaultPreference("relationid", familyMemberBean.getRid());
            }
            // This local shadows the field of the same name. It falls back to an empty string so
            // usertype is always written, even when rel is null.
            String relationType = "";
            if (familyMemberBean.getRel() != null) {
                relationType = familyMemberBean.getRel();
            }

            PreferenceUtils.saveDefaultPreference("usertype", relationType);
            EventBus.getDefault().post(new EventMessage<FamilyMemberBean>(6, familyMemberBean));
        }
        // Runs for every type, including values other than 1 and 2.
        dismissPanel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the exit animation instead of finishing at once; returning true consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissPanel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        listView.setOnItemClickListener(this);
        loadFamilyMembers();
        dialogButton.setOnClickListener(new AddFamilyMemberClickListener(this));

        /***********动画部分 */
        //关闭按钮
        closeBtn.setOnClickListener(new ChangeFamilyClickListener(this));

        // The panel starts hidden while the animation below fades the root layout in.
        contentPanel.setVisibility(View.GONE);
        startPanelAnimation();
    }

    private void startPanelAnimation() {
        // Slides the panel from one device width below its place up to 0 over 800 ms. The
        // overshoot tension of 0.8 carries it slightly past 0 before it settles.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(contentPanel, "translationY", MyApplication.getInstance().getDeviceWidth(), 0f);
        translateAnimator.setDuration(800);
        translateAnimator.setInterpolator(new OvershootInterpolator(0.8f));
        translateAnimator.addListener(new ChangeFamilyEnterListener(this));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 0f, 1f);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        // The slide animator is not started here. It is handed to this update listener, which runs
        // on each frame of the 300 ms fade of the root from 0 to 1.
        alphaAnimator.addUpdateListener(new ChangeFamilyAnimatorUpdateListener(this, translateAnimator));
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /**
     * 获取关联家庭成员
     */
    private void loadFamilyMembers() {
        // Fetches the member list on the io scheduler and delivers the result to
        // ChangeFamilyCallback on the main thread, so that callback may touch views.
        RetrofitManager.getInstance().create(this, UserApi.class).fetchFamilyMembers("api/v2/user/person/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ChangeFamilyCallback(this));
    }


    final void dismissPanel() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        /********* 透明度渐变动画 **********/
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1.0f, 0.0f);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.addListener(new ChangeFamilyExitListener(this));
        // 上下移动动画
        ObjectAnimator translationValue = ObjectAnimator.ofFloat(contentPanel, "translationY", 0f, MyApplication.getInstance().getDeviceWidth());
        translationValue.setInterpolator(new AccelerateDecelerateInterpolator());

        // The set's 500 ms duration applies to both animators. The accelerating fade from 1 to 0
        // and the slide from 0 down to one device width therefore start and end together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationValue, alphaAnimator);
        animatorSet.setDuration(500);
        animatorSet.addListener(new ChangeFamilyPanelListener(this));
        animatorSet.start();
    }

}
