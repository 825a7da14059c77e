/*
 * Butter Knife binding for GoodsDetailsActivity. The constructor looks up eight views in the
 * source layout by id and assigns them to the activity's fields, and unbind sets those fields back
 * to null. The binding keeps the target until unbind, which may run only once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null while bound and is cleared in unbind, which is how a second call is detected.
     */
    private GoodsDetailsActivity target;

    @UiThread
    public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is missing or the view has another type, and the
        // quoted field name appears in that error.
        target.ivGoodsCoverUrl = Utils.findRequiredViewAsType(source, R.id.iv_goods_cover_url, "field 'ivGoodsCoverUrl'", ImageView.class);
        target.tvGoodsCode = Utils.findRequiredViewAsType(source, R.id.tv_goods_code, "field 'tvGoodsCode'", TextView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tvGoodsPrice'", TextView.class);
        target.tvGoodsApprovalNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_approval_num, "field 'tvGoodsApprovalNum'", TextView.class);
        target.tvGoodsManufacture = Utils.findRequiredViewAsType(source, R.id.tv_goods_manufacture, "field 'tvGoodsManufacture'", TextView.class);
        target.tvGoodsPurpose = Utils.findRequiredViewAsType(source, R.id.tv_goods_purpose, "field 'tvGoodsPurpose'", TextView.class);
        target.tvGoodsUsage = Utils.findRequiredViewAsType(source, R.id.tv_goods_usage, "field 'tvGoodsUsage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailsActivity target = this.target;
        // A second unbind fails fast with an exception instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The binding's own reference to the activity is dropped before the activity's view
            // fields are nulled.
            this.target = null;
            target.ivGoodsCoverUrl = null;
            target.tvGoodsCode = null;
            target.tvGoodsName = null;
            target.tvGoodsPrice = null;
            target.tvGoodsApprovalNum = null;
            target.tvGoodsManufacture = null;
            target.tvGoodsPurpose = null;
            target.tvGoodsUsage = null;
        }
    }
}
