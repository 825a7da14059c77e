/*
 * Styles the password field of a SetPwdFragment as it gains or loses focus by writing the
 * fragment's package-visible view fields directly, so those views must be bound before any focus
 * change arrives.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.util.CommonUtils;

class SetPwdFocusListener implements View.OnFocusChangeListener {
    private final SetPwdFragment fragment;

    SetPwdFocusListener(SetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears any earlier error state, so a stale message is not shown while the
        // user types.
        if (hasFocus) {
            fragment.pwdFormatErrorMsgTv.setVisibility(View.GONE);
            fragment.pwdEt.setBackground(fragment.getResources().getDrawable(R.drawable.bottom_yellow_line));
            fragment.pwdLayout.setHintTextAppearance(R.style.TextInputAppTheme);
        } else {
            // On leaving the field the text is trimmed before the check, so leading or trailing
            // spaces do not change the outcome.
            if (CommonUtils.isValidPassword(fragment.pwdEt.getText().toString().trim())) {
                fragment.pwdFormatErrorMsgTv.setVisibility(View.GONE);
                fragment.pwdEt.setBackground(fragment.getResources().getDrawable(R.drawable.bottom_gray_line));
                fragment.pwdLayout.setHintTextAppearance(R.style.TextInputAppTheme);
            } else {
                fragment.pwdFormatErrorMsgTv.setVisibility(View.VISIBLE);
                fragment.pwdEt.setBackground(fragment.getResources().getDrawable(R.drawable.bottom_red_line));
                fragment.pwdLayout.setHintTextAppearance(R.style.TextInputErrorAppTheme);
            }
        }
    }
}
