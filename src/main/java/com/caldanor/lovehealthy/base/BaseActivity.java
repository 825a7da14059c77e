/*
 * Base activity for the app's screens. It fixes transition, immersion and toolbar settings and
 * forwards activity results to ShareHelper. It also routes fragment classes through FrameActivity.
 * Each instance creates an ImEventListener in prepareComponents and registers it with TUIKit, and
 * registers it again on every resume. A static field records whose listener is active, so the most
 * recently created or resumed activity receives IM events. onDestroy clears pending handler work
 * and unregisters the listener only if it is still the active one.
 */
package com.caldanor.lovehealthy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.healthsharesdk.ShareHelper;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.ui.activity.FrameActivity;
import com.tencent.qcloud.uikit.TUIKit;

public abstract class BaseActivity extends QuickActivity {

    public static String TAG = "BaseActivity";
    public ImageButton backButton;
    public TextView titleView2;
    public boolean hasShownWarning = false;
    public Handler handler = new Handler();
    private ImEventListener imEventListener;
    /**
     * Shared by all BaseActivity instances. It holds the listener currently set on TUIKit, so that
     * activities can tell whether theirs is the active one.
     */
    private static ImEventListener currentImEventListener;

    @Override
    protected TransitionMode getTransitionMode() {
        return TransitionMode.LEFT;
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    protected View getStatusView() {
        return null;
    }

    /**
     * Returns false after opening FacePhoneLoginActivity when the "isrealogin" preference is false
     * or missing. Callers should stop setup on false.
     */
    public boolean initToolbar() {
        boolean isRealogin = (boolean) PreferenceUtils.getDefaultPreference("isrealogin", false);
        if (!isRealogin) {
            navigateTo(FacePhoneLoginActivity.class);
            return false;
        }
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // ShareHelper sees the result before the superclass does.
        ShareHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @Override
    protected void prepareComponents(Context context) {
        imEventListener = new ImEventListener(this);
        registerImEventListener();
    }

    private void registerImEventListener() {
        // Skipping an identical listener avoids a redundant TUIKit call on each resume. A
        // different activity's listener replaces the current one.
        if (imEventListener != null && currentImEventListener != imEventListener) {
            TUIKit.getBaseConfigs().setIMEventListener(imEventListener);
            currentImEventListener = imEventListener;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerImEventListener();
    }

    @Override
    protected void restoreArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, including the delayed
            // relaunch that ImEventListener posts on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        // The listener is cleared only while this activity still owns it. Destroying a background
        // activity therefore leaves the foreground activity's listener in place.
        if (imEventListener != null && currentImEventListener == imEventListener) {
            TUIKit.getBaseConfigs().setIMEventListener(null);
            currentImEventListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onEventComing(EventMessage event) {
        Logger.info(TAG, "" + event.getData());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shows the safety warning when the app is no longer in the foreground, unless
        // hasShownWarning is set. Nothing in this class sets hasShownWarning.
        if (!FragmentUtil.isForeground(this) && !hasShownWarning) {
            Toast.makeText(this, getResources().getString(R.string.safe_warning), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 运行时设置activity的title
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        // The views are looked up on every call. Layouts without ib_back or tv_centerTitle are
        // skipped silently.
        backButton = findViewById(R.id.ib_back);
        titleView2 = findViewById(R.id.tv_centerTitle);
        if (titleView2 != null) {
            titleView2.setText(title);
        }
        if (backButton != null) {
            backButton.setOnClickListener((v) -> {
                // The activity finishes only when FragmentUtil.popBackStack returns true.
                if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
                    finish();
                }
            });
        }
    }

    @Override
    protected Intent createIntent(Class<?> cls) {
        // Any BaseFragment subclass is opened inside FrameActivity, with its class name in the
        // "fragmentName" extra. Other classes use the superclass intent.
        if (BaseFragment.class.isAssignableFrom(cls)) {
            Intent intent = new Intent(this, FrameActivity.class);
            intent.putExtra("fragmentName", cls.getName());
            return intent;
        }

        return super.createIntent(cls);
    }

}
