/*
 * Clickable text span that opens content as a URL in WebBrowserActivity, with an empty title, a
 * fixed app code, the title flag off and link type NONE. It draws the link without an underline.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity

class WebLinkSpan(private val mContext: Context, private val content: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        val webIntent = Intent(mContext, WebBrowserActivity::class.java)
        // With FLAG_ACTIVITY_CLEAR_TOP, if a WebBrowserActivity is already in the task, the
        // activities above it are closed and the intent goes to it.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        webIntent.putExtra("url", content)
        webIntent.putExtra("title", "")
        webIntent.putExtra("appCode", "openyysq")
        webIntent.putExtra("enableTitle", false)
        webIntent.putExtra("linkType", "NONE")
        mContext.startActivity(webIntent)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
