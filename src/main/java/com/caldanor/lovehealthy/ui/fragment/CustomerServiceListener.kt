/*
 * When the permission request succeeds, requestSuccess calls openKefuChatFor on
 * FragmentUserCenter.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

internal class CustomerServiceListener(val center: FragmentUserCenter) : OnRequestCallback {
    override fun requestSuccess() {
        center.openKefuChatFor()
    }
}
