package com.caldanor.lovehealthy.ui.fragment

import android.widget.TextView
import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.Logger
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.bean.MessageCount
import q.rorbin.badgeview.QBadgeView

internal class MessageBadgeCallback(val center: FragmentUserCenter) : ApiSubscriber<MessageCount>() {

    override fun onSuccess(count: MessageCount?) {
        if (center.mContext == null || center.isDetached) return
        // This reply marks success with the string "200", not the numeric 0 used elsewhere. Any
        // other code, or a null count, leaves the views as they are.
        if ("200" == count?.code) {
            // data must be non-null; the !! here throws otherwise, and the later accesses without
            // !! rely on it. Each success appends five new badges to badgeViews and never removes
            // earlier ones.
            center.badgeViews.add(QBadgeView(center.mContext).bindTarget(center[TextView::class.java, R.id.tv_daifukuan]).setBadgeTextColor(center.whiteColor)
                .setBadgeTextSize(5f, true).setShowShadow(false).setBadgeBackgroundColor(center.yellowColor)
                .setBadgeNumber(count.data!!.waitPayCount).stroke(center.yellowColor, 1f, true))
            center.badgeViews.add(QBadgeView(center.mContext).bindTarget(center[TextView::class.java, R.id.tv_daifuwu]).setBadgeTextColor(center.whiteColor)
                .setBadgeTextSize(5f, true).setShowShadow(false).setBadgeBackgroundColor(center.yellowColor)
                .setBadgeNumber(count.data.waitServiceCount).stroke(center.yellowColor, 1f, true))
            center.badgeViews.add(QBadgeView(center.mContext).bindTarget(center[TextView::class.java, R.id.tv_daishouhuo]).setBadgeTextColor(center.whiteColor)
                .setBadgeTextSize(5f, true).setShowShadow(false).setBadgeBackgroundColor(center.yellowColor)
                .setBadgeNumber(count.data!!.waitReceiveCount).stroke(center.yellowColor, 1f, true))
            center.badgeViews.add(QBadgeView(center.mContext).bindTarget(center[TextView::class.java, R.id.tv_daipingjia]).setBadgeTextColor(center.whiteColor)
                .setBadgeTextSize(5f, true).setShowShadow(false).setBadgeBackgroundColor(center.yellowColor)
                .setBadgeNumber(count.data!!.waitCommentCount).stroke(center.yellowColor, 1f, true))
            center.badgeViews.add(QBadgeView(center.mContext).bindTarget(center[TextView::class.java, R.id.tv_tuikuan]).setBadgeTextColor(center.whiteColor)
                .setBadgeTextSize(5f, true).setShowShadow(false).setBadgeBackgroundColor(center.yellowColor)
                .setBadgeNumber(count.data!!.refundCount).stroke(center.yellowColor, 1f, true))
            // The collection count is item plus shop count; for example, 3 items and 2 shops show
            // 5.
            val shopCount = count.data.itemCount + count.data.shopCount
            center[TextView::class.java, R.id.tv_count_collect]?.setText("" + shopCount)
            center[TextView::class.java, R.id.tv_count_coupon]?.setText("" + count.data.couponCount)
        }
    }

    override fun onFailure(e: ApiException) {
        if (center.mContext == null || center.isDetached) return
        // Failures are only logged, so the badges and counts keep their previous values.
        Logger.debug("FragmentUserCenter", e.toString())
    }
}
