package com.caldanor.lovehealthy.ui.fragment

import com.m7.imkfsdk.a.a.a.d_2

internal class CustomerServiceListener(val center: FragmentUserCenter) : d_2 {
    /**
     * Opens the customer service chat when the SDK listener fires.
     */
    override fun a() {
        center.openKefuChatFor()
    }
}
