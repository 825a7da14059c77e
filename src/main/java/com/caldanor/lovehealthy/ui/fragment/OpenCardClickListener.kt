/*
 * Opens the basic material page of the health record when its card is tapped. It builds an
 * entrance whose dynamic link needs login and auth, and prepares query parameters from the stored
 * auth token, its validity time, the relation id and the current member's relation. If isHealthPwd
 * is false, it asks the fragment to show the set-password dialog. Otherwise, an expired auth sends
 * the entrance as JSON to CheckPasswordActivity, and a valid one appends the parameters and
 * navigates directly.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.os.Bundle
import android.view.View
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.lovehealthy.bean.AppEntranceBean
import com.caldanor.lovehealthy.bean.FamilyMemberBean
import com.caldanor.lovehealthy.bean.LinkBean
import com.caldanor.lovehealthy.ui.activity.CheckPasswordActivity
import com.caldanor.lovehealthy.util.AppNavigator
import com.caldanor.lovehealthy.util.JsonUtil
import java.net.URLEncoder

class OpenCardClickListener(private val fragment: FragmentHealthFile) : View.OnClickListener {
    override fun onClick(v: View) {
        var authCode: Any? = PreferenceUtils.getDefaultPreference("healthAuthenticationToken", "")
        val validTime: Any? = PreferenceUtils.getDefaultPreference("authenticationTokenValide", "")
        val relationId: Any? = PreferenceUtils.getDefaultPreference("relationid", "")
        val ownMember: FamilyMemberBean? = FragmentHealthFile.Companion.getCurrentMemberOf(fragment)
        val relationType = ownMember?.rel
        val basicMaterialEntrance = AppEntranceBean()
        basicMaterialEntrance.title = "基本资料"
        val link = LinkBean()
        link.type = "DYNAMIC"
        link.isNeedAuth = true
        link.isNeedLogin = true
        link.isShowTitle = false
        link.forwardContent =
            "https://health.portal.example/emr/#/base?from=app"
        // Only the token and the validity time are URL-encoded. relationId and relationType are
        // appended as they are, and a null member makes relationType the text null.
        var auth =
            "&authCode=" + URLEncoder.encode(authCode.toString()) + "&relationId=" + relationId + "&relationType=" + relationType + "&validTime=" + URLEncoder.encode(
                validTime.toString()
            )
        basicMaterialEntrance.link = link
        if (PreferenceUtils.getDefaultPreference("isHealthPwd", false) as Boolean) {
            if (FragmentHealthFile.Companion.isAuthExpiredFor(fragment)) {
                val b = Bundle()
                // In the expired case the auth parameters are not appended, so the entrance is
                // passed with the bare link.
                b.putString("bean", JsonUtil.toJson(basicMaterialEntrance))
                FragmentHealthFile.Companion.openActivityWithBundleFor(
                    fragment,
                    CheckPasswordActivity::class.java,
                    b
                )
            } else {
                basicMaterialEntrance.link.forwardContent = basicMaterialEntrance.link.forwardContent + auth
                AppNavigator.navigateToEntrance(
                    FragmentHealthFile.Companion.getContextOf(fragment),
                    basicMaterialEntrance,
                    false
                )
            }
        } else {
            FragmentHealthFile.Companion.showSetPasswordDialogFor(fragment)
        }
    }
}
