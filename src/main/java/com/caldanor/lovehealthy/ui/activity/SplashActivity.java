/*
 * Splash screen that prepares local state, then moves on to the guide dialog or the main screen.
 * initViews asks for the health record explanation, stores an 18-digit random code and restores
 * the account holder's identity in preferences. It then either schedules a jump or asks the server
 * for the opening page sized to the screen. The delayed jumps and startCountDown share the
 * jumpStarted flag, so at most one of them goes ahead; the skip button cancels any countdown and
 * jumps at once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.FirstInstallDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import pl.droidsonroids.gif.GifDrawable;

public class SplashActivity extends BaseActivity {

		@BindView(R.id.init_image)
    public ImageView adImage;
    @BindView(R.id.container)
    public FrameLayout container;
    @BindView(R.id.ll_skip)
    public LinearLayout llSkip;
    @BindView(R.id.tv_time)
    public TextView tvTime;

    private GifDrawable gifDrawable2;
    private CountDownTimer countDownTimer;
    private int screenWidth3;
    private int screenHeight2;
		boolean skipClicked;
		/**
		 * Set by whichever of the delayed jumps or startCountDown runs first, after which the
		 * others do nothing.
		 */
		boolean jumpStarted;

		@Override
		protected int getLayoutId() {
				return R.layout.splash_activity;
		}

    @Override
    protected QuickActivity.TransitionMode getTransitionMode() {
        return QuickActivity.TransitionMode.FADE;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected boolean hasTransition() {
        return true;
    }

		@Override
		protected void onDestroy() {
				cancelCountDown();
				if (gifDrawable2 != null) {
						gifDrawable2.stop();
						if (!gifDrawable2.isRecycled()) {
								gifDrawable2.recycle();
						}
				}
				super.onDestroy();
		}

		final void loadAdImage(String imageUrl) {
			ImageLoader.loadObject((Context) this, (Object) imageUrl, adImage);
		}

		private void cancelCountDown() {
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
			}
		}

		private void requestExplain() {
			RetrofitManager.getInstance().create(currentActivity, UserApi.class).fetchHealthRecordExplain("api/v1/record/common/explain")
							.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HealthRecordRangeCallback(this));
		}

		private void checkNetworkAndJump() {
				if (!CaldanorNetUtil.isNetworkConnected(this)) {
						if (!jumpStarted) {
								jumpStarted = true;
								// Offline there is nothing to wait for, so the jump comes after
								// 1.5 s unless one has already started.
								handler.postDelayed(this::jumpToNext, 1500L);
						}
						return;
				}
				// The size string is screenWidth3, then x, then screenHeight2, as initViews fills
				// them. For example, a device reporting height 2340 and width 1080 sends
				// 2340x1080.
				RetrofitManager.getInstance().create(currentActivity, UserApi.class).openActivityPage(screenWidth3 + "x" + screenHeight2)
								.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SplashTokenCallback(this));
				// Fallback: if neither the countdown nor another jump has started after 5 s, the
				// jump happens anyway.
				handler.postDelayed(() -> {
						if (!jumpStarted) {
								jumpStarted = true;
								jumpToNext();
						}
				}, 5000L);
		}

	final void jumpToNext() {
        // A stored guide_page_version below 2, including the default 0, shows the first-install
        // dialog and stays here. A value of 2 or more records that this is not a first install,
        // opens MainActivity and closes the splash.
        if (2 > (Integer) PreferenceUtils.getConfig("guide_page_version", 0)) {
						FirstInstallDialogFragment.newBuilder().build().showIfActivity(currentActivity);
        } else {
            PreferenceUtils.saveConfig("isFirstInstall", false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void syncUserInfo() {
        try {
            // The active userid, gender, userphone, user_name and usercardid keys are overwritten
            // from their own-account counterparts. The relation is then reset to SELF with an
            // empty relation id.
            if (!PreferenceUtils.getDefaultPreference("userid", "").equals(PreferenceUtils.getDefaultPreference("ownuserid", ""))) {
                // 当前使用的是家庭成员信息，需要同步到当前用户登录信息
                PreferenceUtils.saveDefaultPreference("userid", PreferenceUtils.getDefaultPreference("ownuserid", ""));
                PreferenceUtils.saveDefaultPreference("gender", PreferenceUtils.getDefaultPreference("owngender", ""));
                PreferenceUtils.saveDefaultPreference("userphone", PreferenceUtils.getDefaultPreference("ownusermobile", ""));
                PreferenceUtils.saveDefaultPreference("user_name", PreferenceUtils.getDefaultPreference("ownusername", ""));
                PreferenceUtils.saveDefaultPreference("usercardid", PreferenceUtils.getDefaultPreference("ownusercardid", ""));
                PreferenceUtils.saveDefaultPreference("usertype", "SELF");
                PreferenceUtils.saveDefaultPreference("relationid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

		public void startCountDown() {
        // No countdown starts once a jump is under way. Otherwise, claiming jumpStarted here also
        // keeps the 5 s fallback from jumping.
        if (jumpStarted) {
            return;
        }
        jumpStarted = true;

        countDownTimer = new SkipCountDownTimer(this, 4000L, 1000L);

        countDownTimer.start();
    }

    @OnClick({R.id.ll_skip})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_skip:
                cancelCountDown();
								skipClicked = true;
								jumpToNext();
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        screenWidth3 = MyApplication.getInstance().getDeviceHeight();
        screenHeight2 = com.caldanor.lovehealthy.MyApplication.getInstance().getDeviceWidth();
        ImmersionBar.with(this).statusBarColor(R.color.color_white)
                .autoNavigationBarDarkModeEnable(true).navigationBarColor(R.color.color_white).init();
				requestExplain();
				// Runs on every launch, so the stored value is replaced each time the splash
				// opens.
				generateUniqueCode(18);
				syncUserInfo();
				checkNetworkAndJump();
    }

	private void generateUniqueCode(int codeSize) {
        char[] codes = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        String uniqueCodeStr = "";
        for (int i = 0; i < codeSize; i++) {
            // Math.random() lies in [0, 1), so times 10 and truncated gives an index from 0 to 9;
            // for example, 0.73 picks '7'. Eighteen rounds give 18 digits.
            uniqueCodeStr += String.valueOf(codes[(int) (Math.random() * 10)]);
        }
        PreferenceUtils.saveDefaultPreference("unique", uniqueCodeStr);
    }
}
