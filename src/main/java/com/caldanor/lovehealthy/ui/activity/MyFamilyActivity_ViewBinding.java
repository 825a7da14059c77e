/*
 * Fills MyFamilyActivity's three view fields from the inflated layout and clears them again on
 * unbind. findRequiredViewAsType fails at bind time if an id is absent or has the wrong type, so
 * layout mismatches show up at once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class MyFamilyActivity_ViewBinding implements Unbinder {
    private MyFamilyActivity target;

    /**
     * No click listeners are set here, so unbind has only fields to clear.
     */
    @UiThread
    public MyFamilyActivity_ViewBinding(MyFamilyActivity myFamilyActivity, View view) {
        this.target = myFamilyActivity;
        myFamilyActivity.rvFamilyMember = Utils.findRequiredViewAsType(view, R.id.rv_family_member, "field 'rvFamilyMember'", RecyclerView.class);
        myFamilyActivity.tvAddFamilymember = Utils.findRequiredViewAsType(view, R.id.tv_add_familymember, "field 'tvAddFamilymember'", TextView.class);
        myFamilyActivity.tvNoData = Utils.findRequiredViewAsType(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFamilyActivity myFamilyActivity = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (myFamilyActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        myFamilyActivity.rvFamilyMember = null;
        myFamilyActivity.tvAddFamilymember = null;
        myFamilyActivity.tvNoData = null;
    }
}
