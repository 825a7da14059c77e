/*
 * Base fragment for the app's screens. It routes fragment classes through FrameActivity, as
 * BaseActivity does, and keeps the host context only between onAttach and onDetach. It exposes
 * that context under three accessor names and looks up views in rootView with a typed cast. It
 * also provides two gate checks read from default preferences: the first requires login, and the
 * second requires login and then real-name authentication. Each check opens the matching activity
 * and returns false when a requirement is missing. The lifecycle hooks here are empty overrides
 * for subclasses to fill in.
 */
package com.caldanor.lovehealthy.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldanor.core.base.QuickFragment;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.ui.activity.CheckAuthenticationActivity;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.ui.activity.FrameActivity;

public abstract class BaseFragment extends QuickFragment {

    @Override
    protected View getStatusView() {
        return null;
    }

    @Override
    protected Intent newIntent(Class<?> cls) {
        // A fragment target gets a FrameActivity intent carrying its class name in "fragmentName".
        // Any other class falls back to the superclass intent.
        if (BaseFragment.class.isAssignableFrom(cls)) {
            Intent intent = new Intent(getActivity(), FrameActivity.class);
            intent.putExtra("fragmentName", cls.getName());
            return intent;
        }
        return super.newIntent(cls);
    }

    /**
     * The host context while attached, else null (the helpers name it mContext, activityContext
     * or hostContext).
     */
    public Context getMContext() {
        return context;
    }

    public Context getActivityContext() {
        return context;
    }

    public Context getHostContext() {
        return context;
    }

    /**
     * The view of that id in this fragment's layout, as the given type; null without a layout.
     */
    public <T extends View> T get(Class<T> type, int id) {
        // type.cast throws ClassCastException when the found view is of another type. A missing id
        // gives null.
        return rootView == null ? null : type.cast(rootView.findViewById(id));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        // The context is cleared before super.onDetach, so the three accessors return null from
        // this point on.
        context = null;
        super.onDetach();
    }

    @Override
    protected void onEvent(EventMessage eventMessage) {

    }

    /**
     * Returns true only when "isrealogin" is stored as true. Otherwise it opens
     * FacePhoneLoginActivity and returns false.
     */
    public boolean tryLazyLoad() {
        boolean isRealogin = (boolean) PreferenceUtils.getDefaultPreference("isrealogin", false);
        if (!isRealogin) {
            openActivity(FacePhoneLoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    public boolean onFirstHidden() {
        boolean isRealogin = (boolean) PreferenceUtils.getDefaultPreference("isrealogin", false);
        boolean isRealAuth = (boolean) PreferenceUtils.getDefaultPreference("isrealauth", false);

        // Login is checked first. An unauthenticated user who is also logged out is sent to login,
        // not to CheckAuthenticationActivity. Only when both flags are true does this return true.
        if (!isRealogin) {
            openActivity(FacePhoneLoginActivity.class);
            return false;
        } else {

            if (!isRealAuth) {
                openActivity(CheckAuthenticationActivity.class);
                return false;
            } else {
                return true;
            }
        }

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
