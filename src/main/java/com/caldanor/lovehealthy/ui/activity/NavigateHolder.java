package com.caldanor.lovehealthy.ui.activity;

/**
 * Holds the family panel for NavigateClickListener, which closes it.
 */
class NavigateHolder {
    final ChangeFamilyActivity activity;

    NavigateHolder(ChangeFamilyActivity activity) {
        this.activity = activity;
    }
}
