package com.caldanor.lovehealthy.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseFragment;
import com.caldanor.lovehealthy.ui.activity.MyInfoActivity;

/**
 * Edits the nickname: at most maxLength, a Chinese character counting as two. Save hands it to
 * MyInfoActivity.updateUserInfo, whose callback closes this page on success; back closes it.
 */
public class ChangeNickNameFragment extends BaseFragment {

    @BindView(R.id.et_nick_name)
    EditText etNickName;

    /**
     * Counted in the units of countLength, so 20 allows, for example, 10 Chinese characters or 20
     * Latin letters.
     */
    int maxLength = 20;

    public static ChangeNickNameFragment newInstance(String nickName) {
        ChangeNickNameFragment fragment = new ChangeNickNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nickName", nickName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_nick_name;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing nickName key falls back to an empty field.
            etNickName.setText(bundle.getString("nickName", ""));
        }
        // setFilters replaces every filter already on the field, including one set from a
        // maxLength attribute in the layout, so NickNameLengthFilter is the only filter left.
        etNickName.setFilters(new InputFilter[]{new NickNameLengthFilter(this)});
        // Must follow setText so the cursor lands after the prefilled name rather than at the
        // start.
        etNickName.setSelection(etNickName.getText().length());
    }

    /**
     * The counted length: two for each Chinese character, one for anything else.
     */
    int countLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only U+4E00 to U+9FA5 count double; "Ab中" gives 1 + 1 + 2 = 4, and a character
            // outside that range, such as an emoji stored as two chars, counts 1 per char.
            length += c >= '\u4e00' && c <= '\u9fa5' ? 2 : 1;
        }
        return length;
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                FragmentUtil.popBackStack(getActivityFragmentManager());
                break;
            case R.id.tv_save:
                // Trimming first means a name of only spaces becomes empty and is rejected with
                // the toast.
                String nickName = etNickName.getText().toString().trim();
                if (nickName.isEmpty()) {
                    ToastUtils.showResultToast("昵称不能为空", false);
                    return;
                }
                // When the host is not a MyInfoActivity, save neither sends the name nor closes
                // the page.
                if (context instanceof MyInfoActivity) {
                    ((MyInfoActivity) context).updateUserInfo("nickName", nickName);
                }
                break;
        }
    }
}
