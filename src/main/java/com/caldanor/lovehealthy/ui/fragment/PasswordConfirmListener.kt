/*
 * Confirm handler for a CommonDialogFragment: confirming opens SetPasswordActivity through
 * FragmentHealthFile, with no extras.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.lovehealthy.ui.activity.SetPasswordActivity
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment

class PasswordConfirmListener(private val fragment: FragmentHealthFile) : CommonDialogFragment.ConfirmListener {
    override fun confirm() {
        FragmentHealthFile.Companion.openActivityFor(fragment, SetPasswordActivity::class.java)
    }
}
