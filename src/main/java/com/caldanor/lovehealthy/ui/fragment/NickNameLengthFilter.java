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
    // Adds the counted length of the current field text outside the replaced range to that of
    // the inserted text, then compares the sum with maxLength.
    String kept = dest.toString().substring(0, dstart) + dest.toString().substring(dend);
    return fragment.countLength(kept) + fragment.countLength(source.toString()) > fragment.maxLength ? "" : null;
  }
}
