/*
 * Shows a goods code on a detail screen. restoreArguments reads the code under the key "code" and
 * leaves it null when no arguments arrive. initViews blanks the title and writes the code into
 * tvGoodsCode through bindText, which skips null or empty values so the view keeps its layout
 * text.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;

public class GoodsDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_goods_cover_url)
    ImageView ivGoodsCoverUrl;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_goods_code)
    TextView tvGoodsCode;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_usage)
    TextView tvGoodsUsage;
    @BindView(R.id.tv_goods_purpose)
    TextView tvGoodsPurpose;
    @BindView(R.id.tv_goods_manufacture)
    TextView tvGoodsManufacture;
    @BindView(R.id.tv_goods_approval_num)
    TextView tvGoodsApprovalNum;

    private String goodsCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void restoreArguments(Bundle arguments) {
        super.restoreArguments(arguments);
        if (arguments != null) {
            goodsCode = arguments.getString("code");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // An empty string leaves the title bar without text.
        setTitle("");


        bindText(tvGoodsCode, goodsCode);
    }

    /**
     * Writes value only when it is non-empty; otherwise the view keeps whatever text it already
     * has.
     */
    private void bindText(TextView tv, String value) {
        if (!StringUtils.isEmpty(value)) {
            tv.setText(value);
        }
    }


}
