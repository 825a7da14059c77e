/*
 * Handler on the creating thread's looper that, for any message whatever its content, clears the
 * activity's hasShownWarning flag so the warning can show again.
 */
package com.caldanor.lovehealthy

import android.os.Handler
import android.os.Message

internal class MainHandler(activity: MainActivity) : Handler() {

    private var activity: MainActivity = activity

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        activity.hasShownWarning = false
    }
}
