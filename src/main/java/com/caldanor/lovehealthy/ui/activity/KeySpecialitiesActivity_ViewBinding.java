/*
 * Binds KeySpecialitiesActivity's views from the inflated layout and wires the title bar's right
 * button to the activity's onClick through KeySpecialitiesClickListener. The constructor fills the
 * activity's three view fields. unbind clears them and removes the button's listener, so the
 * activity no longer holds those views.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class KeySpecialitiesActivity_ViewBinding implements Unbinder {
    private KeySpecialitiesActivity target;
    /**
     * Kept so unbind can remove the click listener that the constructor set.
     */
    private View viewBaseRight;

    @UiThread
    public KeySpecialitiesActivity_ViewBinding(KeySpecialitiesActivity keySpecialitiesActivity, View view) {
        this.target = keySpecialitiesActivity;
        keySpecialitiesActivity.topBar = Utils.findRequiredViewAsType(view, R.id.base_title, "field 'topBar'", RelativeLayout.class);
        // Looked up once as a plain View, so the same instance both fills base_right and gets the
        // click listener.
        View baseRight = Utils.findRequiredView(view, R.id.base_right, "field 'base_right' and method 'onClick'");
        keySpecialitiesActivity.base_right = Utils.castView(baseRight, R.id.base_right, "field 'base_right'", TextView.class);
        this.viewBaseRight = baseRight;
        baseRight.setOnClickListener(new KeySpecialitiesClickListener(this, keySpecialitiesActivity));
        keySpecialitiesActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_hospital, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KeySpecialitiesActivity keySpecialitiesActivity = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (keySpecialitiesActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        keySpecialitiesActivity.topBar = null;
        keySpecialitiesActivity.base_right = null;
        keySpecialitiesActivity.mRecyclerView = null;
        this.viewBaseRight.setOnClickListener(null);
        this.viewBaseRight = null;
    }
}
