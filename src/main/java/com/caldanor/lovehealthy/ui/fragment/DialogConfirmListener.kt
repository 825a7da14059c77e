/*
 * Dialog confirm listener that makes the owner's home fragment apply its selected city when the
 * user confirms.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment

internal class DialogConfirmListener(val owner: HomeRequestCallback) :
    CommonDialogFragment.ConfirmListener {

    override fun confirm() {
        owner.home.applySelectedCity()
    }
}
