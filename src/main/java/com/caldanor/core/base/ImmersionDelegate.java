/*
 * Decides when a fragment's lazyLoad fires. The created, visibility and configuration events each
 * recheck the same four conditions, so lazyLoad can run more than once. release drops both
 * references, after which every check fails and setHiddenState does nothing.
 */
package com.caldanor.core.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImmersionDelegate {

    private boolean fragmentReady;

    private Fragment fragment;
    private ImmersionOwner owner;

    /**
     * Throws IllegalArgumentException unless the fragment also implements ImmersionOwner; the same
     * object then serves as owner.
     */
    public ImmersionDelegate(Fragment fragment){
        this.fragment = fragment;
        if(!(fragment instanceof ImmersionOwner)){
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        owner = (ImmersionOwner) fragment;
    }

    public void onFragmentCreated(@Nullable Bundle savedInstanceState){
        fragmentReady = true;
        dispatchLazyLoad();
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
        dispatchLazyLoad();
    }

    private void dispatchLazyLoad() {

        if (fragment != null
                && fragmentReady
                && fragment.getUserVisibleHint()
                && owner.isLazyEnabled()) {
            owner.lazyLoad();
        }
    }

    public void release(){
        fragment = null;
        owner = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        dispatchLazyLoad();
    }

    /**
     * Maps hidden to the inverse visible hint, e.g. hidden=true sets the hint to false.
     */
    public void setHiddenState(boolean hidden) {
        if(fragment!=null){
            fragment.setUserVisibleHint(!hidden);
        }
    }
}
