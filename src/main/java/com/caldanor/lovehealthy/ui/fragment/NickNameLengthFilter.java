package com.caldanor.lovehealthy.ui.fragment;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Returning "" drops the whole insertion; returning null keeps it.
 */
class NickNameLengthFilter implements InputFilter {
  final ChangeNickNameFragment fragment;

  NickNameLengthFilter(ChangeNickNameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                             int dend) {
    // Adds the counted length of the current field text to that of the inserted text, then
    // compares the sum with maxLength.
    return fragment.countLength(dest.toString()) + fragment.countLength(source.toString()) > fragment.maxLength ? "" : null;
  }
}
