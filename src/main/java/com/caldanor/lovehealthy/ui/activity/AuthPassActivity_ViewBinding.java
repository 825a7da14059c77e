/*
 * Binds AuthPassActivity's four TextViews (name, id card, service phone and revoke label) from the
 * layout, and nulls them on unbind. Lookups throw when a view is missing or has the wrong type.
 * The binding works once: a second unbind throws.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class AuthPassActivity_ViewBinding implements Unbinder {
    private AuthPassActivity target;

    /**
     * Must run after the activity's layout is inflated into source, and before initViews uses
     * these fields.
     */
    @UiThread
    public AuthPassActivity_ViewBinding(AuthPassActivity target, View source) {
        this.target = target;
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
        target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
        target.tvRevokeRealAuth = Utils.findRequiredViewAsType(source, R.id.tv_revoke_real_auth, "field 'tvRevokeRealAuth'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local before clearing it. The null check makes a repeated unbind
        // fail loudly rather than pass silently.
        AuthPassActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvRealName = null;
        target.tvIdCard = null;
        target.tvTel = null;
        target.tvRevokeRealAuth = null;
    }
}
