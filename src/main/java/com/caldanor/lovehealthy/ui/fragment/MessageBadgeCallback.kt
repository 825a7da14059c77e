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
            center.badgeViews.add(QBadgeView(center.mContext).a(center[TextView::class.java, R.id.tv_daifukuan]).a(center.whiteColor)
                .a(5f, true).b(false).b(center.yellowColor)
                .c(count.data!!.waitPayCount).a(center.yellowColor, 1f, true))
            center.badgeViews.add(QBadgeView(center.mContext).a(center[TextView::class.java, R.id.tv_daifuwu]).a(center.whiteColor)
                .a(5f, true).b(false).b(center.yellowColor)
                .c(count.data.waitServiceCount).a(center.yellowColor, 1f, true))
            center.badgeViews.add(QBadgeView(center.mContext).a(center[TextView::class.java, R.id.tv_daishouhuo]).a(center.whiteColor)
                .a(5f, true).b(false).b(center.yellowColor)
                .c(count.data!!.waitReceiveCount).a(center.yellowColor, 1f, true))
            center.badgeViews.add(QBadgeView(center.mContext).a(center[TextView::class.java, R.id.tv_daipingjia]).a(center.whiteColor)
                .a(5f, true).b(false).b(center.yellowColor)
                .c(count.data!!.waitCommentCount).a(center.yellowColor, 1f, true))
            center.badgeViews.add(QBadgeView(center.mContext).a(center[TextView::class.java, R.id.tv_tuikuan]).a(center.whiteColor)
                .a(5f, true).b(false).b(center.yellowColor)
                .c(count.data!!.refundCount).a(center.yellowColor, 1f, true))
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
