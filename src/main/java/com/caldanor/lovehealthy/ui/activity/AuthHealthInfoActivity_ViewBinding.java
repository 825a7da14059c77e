/*
 * Binds the views of AuthHealthInfoActivity's layout into thirteen of the activity's fields, and
 * clears those same fields on unbind. The constructor runs on the UI thread once the content view
 * exists. Each lookup goes through ButterKnife's Utils, which throws when an id is missing or the
 * view has the wrong type. The binding keeps the activity in target until unbind, so unbind works
 * only once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class AuthHealthInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled. It is set to null on unbind, which marks the
     * binding as spent.
     */
    private AuthHealthInfoActivity target;

    /**
     * Every listed id must be present in source. A single missing view makes construction throw,
     * and the fields bound before it stay set.
     */
    @UiThread
    public AuthHealthInfoActivity_ViewBinding(AuthHealthInfoActivity target, View source) {
        this.target = target;
        target.tvAuth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tvAuth'", TextView.class);
        target.tvHealthyCard = Utils.findRequiredViewAsType(source, R.id.tv_healthy_card, "field 'tvHealthyCard'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
        // ivNote is fetched as a TextView, so the iv_note view in the layout has to be a TextView
        // or an instance of one.
        target.ivNote = Utils.findRequiredViewAsType(source, R.id.iv_note, "field 'ivNote'", TextView.class);
        target.llScanSuccess = Utils.findRequiredViewAsType(source, R.id.ll_scan_success, "field 'llScanSuccess'", RelativeLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.llAuthSuccess = Utils.findRequiredViewAsType(source, R.id.ll_auth_success, "field 'llAuthSuccess'", LinearLayout.class);
        target.authSuccessContentTv = Utils.findRequiredViewAsType(source, R.id.tv_auth_success_content, "field 'authSuccessContentTv'", TextView.class);
        target.ivFamilyHeader = Utils.findRequiredViewAsType(source, R.id.iv_family_header, "field 'ivFamilyHeader'", ImageView.class);
        target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", TextView.class);
        target.tvFamilyIdcard = Utils.findRequiredViewAsType(source, R.id.tv_family_idcard, "field 'tvFamilyIdcard'", TextView.class);
        target.tvFamilyType = Utils.findRequiredViewAsType(source, R.id.tv_family_type, "field 'tvFamilyType'", TextView.class);
        target.tvFamilyGender = Utils.findRequiredViewAsType(source, R.id.tv_family_gender, "field 'tvFamilyGender'", TextView.class);
    }

    /**
     * Nulls every bound field so the activity stops holding on to its views. A second call finds
     * target already null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        AuthHealthInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clears target before the fields, so a reentrant or repeated unbind hits the guard above.
        this.target = null;
        target.tvAuth = null;
        target.tvHealthyCard = null;
        target.tvNote = null;
        target.ivNote = null;
        target.llScanSuccess = null;
        target.rlTop = null;
        target.llAuthSuccess = null;
        target.authSuccessContentTv = null;
        target.ivFamilyHeader = null;
        target.tvFamilyName = null;
        target.tvFamilyIdcard = null;
        target.tvFamilyType = null;
        target.tvFamilyGender = null;
    }
}
