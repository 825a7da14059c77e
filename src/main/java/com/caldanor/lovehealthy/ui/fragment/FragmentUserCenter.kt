/*
 * Drives the user-center screen. It reads login, real-name and profile values from default
 * preferences, fills the name, phone, avatar, auth label and counters from them, and sends tapped
 * entries to a login page, a native activity or a web page. Network calls to UserApi run on the io
 * scheduler and deliver on the main thread to separate callback objects, each given this fragment.
 * isRealLogin and isRealAuth are cached fields refreshed by refreshLoginState, onUserVisible and
 * fetchRealAuthLocation; until one of these runs, both are false and onResume treats the user as
 * logged out. Bus events call back into the same refresh methods.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.OnClick

import com.caldanor.core.glide.ImageLoader
import com.caldanor.core.network.http.RetrofitManager
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.core.util.StringUtils
import com.caldanor.core.event.EventMessage
import com.caldanor.lovehealthy.MainActivity
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.adapter.FamilyMemberAdapter
import com.caldanor.lovehealthy.api.UserApi
import com.caldanor.lovehealthy.base.BaseFragment
import com.caldanor.lovehealthy.bean.CustomResultBean
import com.caldanor.lovehealthy.ui.activity.AuthPassActivity
import com.caldanor.lovehealthy.ui.activity.CheckAuthenticationActivity
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity
import com.caldanor.lovehealthy.ui.activity.FeedBackActivity
import com.caldanor.lovehealthy.ui.activity.MyFamilyActivity
import com.caldanor.lovehealthy.ui.activity.MyInfoActivity
import com.caldanor.lovehealthy.ui.activity.SetActivity
import com.caldanor.lovehealthy.ui.activity.ThirdAppAuthManagerActivity
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity
import com.caldanor.lovehealthy.util.CommonUtils
import com.caldanor.lovehealthy.util.ShareDialog
import com.moor.imkf.requesturl.RequestUrl
import com.m7.imkfsdk.KfStartHelper
import com.m7.imkfsdk.utils.permission.PermissionXUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * 个人信息fragment
 */
class FragmentUserCenter : BaseFragment() {
    /**
     * Only read here, for realName, idCard and relationType, and reset to null on event code 2.
     * While it is null, updateUserName skips the real name and the auth page gets null extras.
     */
    private var userInfo: CustomResultBean.ItemBean? = null  //用户信息
    /**
     * Real-name flag cached from the "isrealauth" preference; it picks the auth label, the family
     * entry's target and whether the family count is fetched.
     */
    private var isRealAuth = false
    /**
     * Login flag cached from "isrealogin"; refreshLoginState and onUserVisible re-read it, while
     * onResume uses it as it stands.
     */
    private var isRealLogin = false
    /**
     * Only notified on event code 11; the ?. call skips it while it is null.
     */
    private var familyAdapter: FamilyMemberAdapter? = null
    /**
     * Both colors stay 0 until initData parses them; other classes can read them, but only this
     * fragment sets them.
     */
    var whiteColor: Int = 0
        private set
    var orangeColor: Int = 0
        private set
    private val itemList = ArrayList<CustomResultBean.ItemBean>()

    private var selectedOrderTab = ""  // 跳转至订单列表选中的tab，0：全部；1：待支付；2：待服务；3：待评价；4：退款；5：待核销

    /**
     * Every badge gets hide(true) in onResume while logged out.
     */
    val badgeViews: MutableList<q.rorbin.badgeview.Badge> = ArrayList()

    /**
     * 打开客服中心聊天窗口
     */
    private fun openKefuChat() {

        // Requires mContext to be a MainActivity; any other host makes this cast throw before the
        // chat starts. The "userid" preference is sent unmasked.
        val moorKeFuCenter =
            KfStartHelper(mContext as MainActivity)
        // The request base is set before the chat call below, so initSdkChat runs against the
        // ALIYUN_REQUEST base.
        RequestUrl.setRequestBasic(RequestUrl.ALIYUN_REQUEST)
        val username =
            PreferenceUtils.getDefaultPreference("useraccount ", "").toString()
        val userid =
            PreferenceUtils.getDefaultPreference("userid", "").toString()
        // The account is shown masked as its first 3 and last 4 characters, e.g. "13812345678"
        // becomes "138****5678"; an account too short to mask is sent as it is.
        moorKeFuCenter.initSdkChat(
            "YOUR_ACCESS_ID",
            if (username.length >= 7) username.substring(0, 3) + "****" + username.substring(username.length - 4) else username,
            userid
        )
    }

    /**
     * These internal pass-throughs let other classes in this module start the chat or the
     * message-count request, both private here.
     */
    internal fun openKefuChatFor() = openKefuChat()

    internal fun loadUserInfoFor(token: String) = loadUserInfo(token)

    /*
     * 获取最新的头像
     * */
    private fun loadHeaderIcon() {
        // A stored head-portrait URL always wins. Without one, only a real-name user gets a gender
        // default: "MALE" loads the husband drawable and "FEMALE" the wife drawable. Any other
        // value, or a user without real-name status, leaves the current image in place.
        val headPortrait =
            PreferenceUtils.getDefaultPreference("userheadportrait", "") as String
        if (!StringUtils.isEmpty(headPortrait)) {
            loadImage(headPortrait, view?.findViewById<ImageView>(R.id.tv_header_icon))
        } else if (isRealAuth) {
            val gender =
                PreferenceUtils.getDefaultPreference("owngender", "")
            if (gender == "MALE") {
                loadImage(R.drawable.husband, view?.findViewById<ImageView>(R.id.tv_header_icon))
            } else if (gender == "FEMALE") {
                loadImage(R.drawable.wife, view?.findViewById<ImageView>(R.id.tv_header_icon))
            }
        }
    }

    /*
     * 刷新最新的头像
     * */
    private fun refreshHeaderIcon() {
        loadHeaderIcon()
    }

    /*
     * 有商城token时直接请求，否则先获取token
     * */
    private fun fetchUserInfo() {
        // A stored mall token goes straight to loadUserInfo. Without one, fetchCurrentUser
        // requests a token first, and UserCenterMallTokenCallback handles the reply.
        val userToken =
            PreferenceUtils.getDefaultPreference("h_mall_token", "") as String
        if (!StringUtils.isEmpty(userToken)) {
            loadUserInfo(userToken)
        } else {
            fetchCurrentUser()
        }
    }

    private fun updateUserName() {
        // Name precedence: the stored nickname, then userInfo.realName when userInfo is set and
        // the name is non-empty, then the "设置昵称" prompt. For example, an empty nickname with a
        // null userInfo shows the prompt.
        val userNickName =
            PreferenceUtils.getDefaultPreference("usernickname", "")
        if (CommonUtils.isEmpty(userNickName.toString())) {
            if (userInfo != null && !StringUtils.isEmpty(userInfo!!.realName)) {
                val tvUsername =
                    view?.findViewById<TextView>(R.id.tv_username)
                tvUsername?.text = userInfo?.realName
            } else {
                val tvUsername =
                    view?.findViewById<TextView>(R.id.tv_username)
                tvUsername?.text = "设置昵称"
            }
        } else {
            val tvUsername =
                view?.findViewById<TextView>(R.id.tv_username)
            tvUsername?.text = userNickName.toString()
        }
    }

    /**
     * Name, avatar and phone each refresh from preferences or userInfo; none of these calls waits
     * for the network.
     */
    private fun refreshUserViews() {
        updateUserName()
        refreshHeaderIcon()
        updateMaskedPhone()
    }

    private fun refreshLoginState() {
        // Both flags are re-read on every call and then drive the whole header. When logged in,
        // fetchUserInfo starts the network refresh while refreshUserViews fills the header from
        // stored values at once.
        isRealAuth =
            PreferenceUtils.getDefaultPreference("isrealauth", false) as Boolean
        isRealLogin =
            PreferenceUtils.getDefaultPreference("isrealogin", false) as Boolean
        if (isRealLogin) {
            fetchUserInfo()
            refreshUserViews()
            if (isRealAuth) {
                // The auth row is shown for any logged-in user; only its label differs between
                // authenticated and not.
                val llAuth = view?.findViewById<LinearLayout>(R.id.ll_auth)
                if (llAuth != null) {
                    llAuth.visibility = View.VISIBLE
                }
                val tvAuth = view?.findViewById<TextView>(R.id.tv_auth)
                if (tvAuth != null) {
                    tvAuth.text = "已认证"
                }
            } else {
                val llAuth = view?.findViewById<LinearLayout>(R.id.ll_auth)
                if (llAuth != null) {
                    llAuth.visibility = View.VISIBLE
                }
                val tvAuth = view?.findViewById<TextView>(R.id.tv_auth)
                if (tvAuth != null) {
                    tvAuth.text = "未认证"
                }
                // A non-authenticated user gets loadHeaderIcon a second time after
                // refreshUserViews, and a family count of 0, because fetchFamilyList only runs for
                // authenticated users.
                loadHeaderIcon()
                val tvCountFamily =
                    view?.findViewById<TextView>(R.id.tv_count_family)
                if (tvCountFamily != null) {
                    tvCountFamily.text = "0"
                }
            }
        } else {
            // When logged out, every header field goes back to placeholders and the default head
            // drawable, so nothing from an earlier session stays on screen.
            val tvUsername =
                view?.findViewById<TextView>(R.id.tv_username)
            if (tvUsername != null) {
                tvUsername.text = "未登录"
            }
            val tvPhone = view?.findViewById<TextView>(R.id.tv_phone)
            if (tvPhone != null) {
                tvPhone.text = "登录后体验更多服务"
            }
            val tvCountFamily =
                view?.findViewById<TextView>(R.id.tv_count_family)
            if (tvCountFamily != null) {
                tvCountFamily.text = "0"
            }
            loadImage(R.drawable.head_icon, view?.findViewById<ImageView>(R.id.tv_header_icon))
            val llAuth = view?.findViewById<LinearLayout>(R.id.ll_auth)
            if (llAuth != null) {
                llAuth.visibility = View.GONE
            }
            val tvChangeTask =
                view?.findViewById<TextView>(R.id.tv_task_manager)
            if (tvChangeTask != null) {
                // INVISIBLE, not GONE, keeps the task entry's space in the layout.
                tvChangeTask.visibility = View.INVISIBLE
            }
        }
    }

    /*
     * 更新手机号
     * */
    private fun updateMaskedPhone() {
        val userPhone =
            PreferenceUtils.getDefaultPreference("userphone", "") as String
        // Only an exactly 11-character value is masked: "13900001111" keeps characters 0-2 and
        // everything from index 7, giving "139****1111". Any other length leaves tv_phone
        // unchanged.
        if (userPhone != null && userPhone.length == 11) {
            val masked =
                userPhone.substring(0, 3) + "****" + userPhone.substring(7)
            val tvPhone = view?.findViewById<TextView>(R.id.tv_phone)
            if (tvPhone != null) {
                tvPhone.text = masked
            }
        }
    }

    private fun loadUserInfo(token: String) {
        // The token goes to fetchMessageCount, and MessageBadgeCallback, holding this fragment,
        // gets the reply on the main thread.
        val userApi =
            RetrofitManager.getInstance().create(mContext, UserApi::class.java)
        val flowable =
            userApi.fetchMessageCount(token)
        flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MessageBadgeCallback(this))
    }

    /**
     * ButterKnife routes clicks on each listed id to viewClick; an id missing from this list never
     * reaches the when below.
     */
    @OnClick(
        R.id.tv_share,
        R.id.tv_third_app_auth,
        R.id.ll_myfamily,
        R.id.ll_my_coupon,
        R.id.ll_my_collect,
        R.id.ll_login,
        R.id.tv_all_order,
        R.id.ll_pay,
        R.id.ll_service,
        R.id.ll_evaluate,
        R.id.ll_refund,
        R.id.tv_contact_us,
        R.id.tv_account_setting,
        R.id.tv_contact_center,
        R.id.tv_feed_back,
        R.id.ll_authentication,
        R.id.ll_verifytask,
        R.id.tv_healthmall_appoint,
        R.id.tv_healthy_appoint,
        R.id.tv_healthy_card,
        R.id.tv_healthy_report,
        R.id.tv_ogc_screen
    )
    fun viewClick(view: View) {
        // Taps are dropped whenever isNotRapidClick(0) returns false, before any branch runs.
        if (!CommonUtils.isNotRapidClick(0)) {
            return
        }
        when (view.id) {
            // The login row never returns early: a false tryLazyLoad opens the face/phone login
            // screen, and a true one opens the profile screen.
            R.id.ll_login -> if (!tryLazyLoad()) {
                openActivity(FacePhoneLoginActivity::class.java)
            } else {
                openActivity(MyInfoActivity::class.java)
            }
            R.id.tv_third_app_auth -> {
                if (!tryLazyLoad()) return
                openActivity(ThirdAppAuthManagerActivity::class.java)
            }
            R.id.tv_share -> {
                // Sharing skips the tryLazyLoad check; the dialog is built with the QR image URL
                // and shown at once.
                val shareDialog = ShareDialog.builder(
                    activity,
                    0
                )
                shareDialog.setQrUrl("https://app.example/fetus-weight-basis/img/icon/QR_Code.png")
                val dialog = shareDialog.build()
                dialog.show()
            }
            R.id.tv_ogc_screen -> {
                // Also ungated: the stored "ogc" preference is placed unchecked into the id query
                // parameter of the screening page URL.
                val orderOgcBundle = Bundle()
                val ogc =
                    PreferenceUtils.getDefaultPreference("ogc", "") as String
                orderOgcBundle.putString(
                    "url",
                    "https://app.example/tjnucleic/#/screening?from=ihealth&id=$ogc"
                )
                orderOgcBundle.putBoolean("enableTitle", false)
                openActivityWithExtras(WebBrowserActivity::class.java, orderOgcBundle)
            }
            R.id.ll_verifytask -> {
                // Tab "5" goes through openOrderList, which applies the tryLazyLoad gate.
                selectedOrderTab = "5"
                openOrderList(selectedOrderTab)
            }
            // Once tryLazyLoad passes, a non-authenticated user is sent to the authentication
            // check instead of the family list.
            R.id.ll_myfamily -> if (tryLazyLoad()) {
                if (!isRealAuth) {
                    openActivity(CheckAuthenticationActivity::class.java)
                } else {
                    openActivity(MyFamilyActivity::class.java)
                }
            }
            // Not gated by tryLazyLoad. An authenticated user gets AuthPassActivity with realName,
            // idCard and relationType from userInfo; each extra is null while userInfo is null.
            R.id.ll_authentication -> {
                if (!isRealAuth) {
                    openActivity(CheckAuthenticationActivity::class.java)
                } else {
                    val bundle = Bundle()
                    bundle.putString("realName", userInfo?.realName)
                    bundle.putString("idCard",userInfo?.idCard)
                    bundle.putString("relationType",userInfo?.relationType)
                    openActivityWithExtras(AuthPassActivity::class.java, bundle)
                }
            }
            R.id.tv_healthy_report -> {
                // The web entries here and below follow one pattern: pass tryLazyLoad, then open
                // WebBrowserActivity with a "url" extra and "enableTitle" set to false.
                if (!tryLazyLoad()) return
                val reportBundle = Bundle()
                reportBundle.putString(
                    "url",
                    "https://app.example/ihealth-icity/medical_exam/index.html#/MyReportList?from=ihealth"
                )
                reportBundle.putBoolean("enableTitle", false)
                openActivityWithExtras(WebBrowserActivity::class.java, reportBundle)
            }
            R.id.tv_healthy_card -> if (tryLazyLoad()) {
                val reportBundle = Bundle()
                reportBundle.putString(
                    "url",
                    "https://app.example/gift-card/index.html#/myCard?from=ihealth"
                )
                reportBundle.putBoolean("enableTitle", false)
                openActivityWithExtras(WebBrowserActivity::class.java, reportBundle)
            }
            R.id.tv_healthy_appoint -> {
                if (!tryLazyLoad()) return
                val lookReservationBundle = Bundle()
                lookReservationBundle.putString(
                    "url",
                    "https://app.example/ihealth-icity/medical_exam/index.html#/LookReservation?from=ihealth"
                )
                lookReservationBundle.putBoolean("enableTitle", false)
                openActivityWithExtras(WebBrowserActivity::class.java, lookReservationBundle)
            }
            R.id.tv_healthmall_appoint -> {
                if (!tryLazyLoad()) return
                val orderOfServiceBundle = Bundle()
                orderOfServiceBundle.putString(
                    "url",
                    "https://app.example/ebm/#/order/appiont?from=ihealth"
                )
                orderOfServiceBundle.putBoolean("enableTitle", false)
                openActivityWithExtras(WebBrowserActivity::class.java, orderOfServiceBundle)
            }
            R.id.tv_all_order -> {
                // Each order entry records its tab in selectedOrderTab and passes it on; for
                // example, ll_refund stores "4", so the order page opens with selectedTab=4.
                selectedOrderTab = "0"
                openOrderList(selectedOrderTab)
            }
            R.id.ll_pay -> {
                selectedOrderTab = "1"
                openOrderList(selectedOrderTab)
            }
            R.id.ll_service -> {
                selectedOrderTab = "2"
                openOrderList(selectedOrderTab)
            }
            R.id.ll_evaluate -> {
                selectedOrderTab = "3"
                openOrderList(selectedOrderTab)
            }
            R.id.ll_refund -> {
                selectedOrderTab = "4"
                openOrderList(selectedOrderTab)
            }
            R.id.tv_feed_back -> if (tryLazyLoad()) {
                openActivity(FeedBackActivity::class.java)
            }
            R.id.tv_account_setting -> if (tryLazyLoad()) {
                openActivity(SetActivity::class.java)
            }
            R.id.ll_my_coupon -> if (tryLazyLoad()) {
                val couponBundle = Bundle()
                couponBundle.putString(
                    "url",
                    "https://app.example/ebm/#/coupon/list?from=ihealth"
                )
                couponBundle.putBoolean("enableTitle", false)
                openActivityWithExtras(WebBrowserActivity::class.java, couponBundle)
            }
            R.id.ll_my_collect -> if (tryLazyLoad()) {
                val collectBundle = Bundle()
                collectBundle.putString(
                    "url",
                    "https://app.example/ebm/#/collect/list?from=ihealth"
                )
                collectBundle.putBoolean("enableTitle", false)
                openActivityWithExtras(WebBrowserActivity::class.java, collectBundle)
            }
            R.id.tv_contact_us -> {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // and no call permission is needed. This entry is not gated by tryLazyLoad.
                val intent = Intent(Intent.ACTION_DIAL)
                val data = Uri.parse("tel:400-000-0000")
                intent.data = data
                startActivity(intent)
            }
            // The customer-service entry passes storage and phone-state permissions, with a
            // CustomerServiceListener, to PermissionXUtil.checkPermission.
            R.id.tv_contact_center -> if (tryLazyLoad()) {
                PermissionXUtil.checkPermission(
                    mContext as MainActivity,
                    CustomerServiceListener(this),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            }
            else -> {
            }
        }
    }

    private fun openOrderList(selectedTab: String) {
        // The order entries do no check of their own, so this is their only tryLazyLoad gate; the
        // tab string is appended to the URL unchanged.
        if (!tryLazyLoad()) {
            return
        }

        val orderFilterBundle = Bundle()
        orderFilterBundle.putString(
            "url",
            "https://app.example/ebm/#/order/list?from=ihealth&selectedTab=$selectedTab"
        )
        orderFilterBundle.putBoolean("enableTitle", false)
        openActivityWithExtras(WebBrowserActivity::class.java, orderFilterBundle)
    }

    /*
     * 获取家庭成员数量
     * */
    private fun fetchFamilyList() {
        // The endpoint path is passed in as a string, and FamilyMemberCountCallback gets the reply
        // on the main thread.
        val userApi =
            RetrofitManager.getInstance().create(mContext, UserApi::class.java)
        val ptsFamilyList = userApi.fetchFamilyMemberList("api/v2/user/family/list")
        ptsFamilyList.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FamilyMemberCountCallback(this))
    }

    /*
     * 获取用户token
     * */
    private fun fetchCurrentUser() {
        // Reached only when no "h_mall_token" is stored; UserCenterMallTokenCallback gets the
        // token reply on the main thread.
        val userApi: UserApi =
            RetrofitManager.getInstance().create(
                mContext,
                UserApi::class.java
            )
        userApi.fetchHealthMallToken()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(UserCenterMallTokenCallback(this))
    }

    /*
     * 查询用户实名信息
     * */
    private fun fetchRealAuthLocation() {
        // Refreshes isRealAuth as a side effect, then stops if the user is not authenticated or no
        // "ownuserid" is stored. The id is only checked for presence; the request carries just the
        // endpoint path.
        isRealAuth =
            PreferenceUtils.getDefaultPreference("isrealauth", false) as Boolean
        if (!isRealAuth) {
            return
        }
        val userid =
            PreferenceUtils.getDefaultPreference("ownuserid", "") as String
        if (StringUtils.isEmpty(userid)) {
            return
        }
        val userApi =
            RetrofitManager.getInstance().create(mContext, UserApi::class.java)
        val getAuth = userApi.fetchOldAuth("user_service/api/v2/real/auth/locate/user")

        getAuth.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(UserCenterAuthInfoCallback(this))
    }

    override fun onResume() {
        super.onResume()
        // Uses the cached flags without re-reading preferences. A user who is logged in and
        // authenticated gets the family count from the server; one who is logged in but not
        // authenticated sees 0.
        if (isRealLogin) {
            if (isRealAuth) {
                fetchFamilyList()
            } else {
                val tvCountFamily =
                    view?.findViewById<TextView>(R.id.tv_count_family)
                if (tvCountFamily != null) {
                    tvCountFamily.text = "0"
                }
            }
        } else {
            // This branch uses view!!, so the view must exist by onResume; the family, collect and
            // coupon counts all read 0.
            val tvCountFamily =
                view!!.findViewById<View>(R.id.tv_count_family) as TextView
            tvCountFamily.text = "0"
            val tvCountCollect =
                view!!.findViewById<View>(R.id.tv_count_collect) as TextView
            tvCountCollect.text = "0"
            val tvCountCoupon =
                view!!.findViewById<View>(R.id.tv_count_coupon) as TextView
            tvCountCoupon.text = "0"
            for (badge in badgeViews) {
                badge.hide(true)
            }
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Only the login flag is re-read here, and isRealAuth keeps its last value. A logged-out
        // user starts no request.
        isRealLogin =
            PreferenceUtils.getDefaultPreference("isrealogin", false) as Boolean
        if (isRealLogin) {
            fetchUserInfo()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // refreshLoginState runs first, so the header and flags are set before
        // fetchRealAuthLocation re-reads the auth flag and may start its request.
        refreshLoginState()
        fetchRealAuthLocation()

        // parseColor gives opaque ARGB: "#ffffff" becomes 0xFFFFFFFF and "#FF7D00" becomes
        // 0xFFFF7D00.
        whiteColor = Color.parseColor("#ffffff")
        orangeColor = Color.parseColor("#FF7D00")
    }

    override fun getLayoutId() = R.layout.fragment_center

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadImage(`object`: Any, targetView: ImageView?) {
        // A null target, such as when the view is gone, skips loading.
        if (targetView == null) {
            return
        }
        // The drawing cache is toggled around reading the current drawable. That drawable then
        // goes to ImageLoader along with the source, which here is either a URL string or a
        // drawable resource id.
        targetView.isDrawingCacheEnabled = true
        val memberDefaultDrawable = targetView.drawable
        targetView.isDrawingCacheEnabled = false
        ImageLoader.loadCircleThumbnailDrawable(
            mContext,
            `object`,
            1.0f,
            memberDefaultDrawable,
            targetView
        )
    }

    override fun onEvent(eventCenter: EventMessage<*>) {
        super.onEvent(eventCenter)
        // Codes map to refreshes: 2 clears userInfo, then reruns refreshLoginState; 11 reloads the
        // avatar and notifies familyAdapter; 18 redoes the name; 1 reruns refreshLoginState and
        // fetchRealAuthLocation; 16 reruns refreshLoginState; 10 redoes the phone. Other codes
        // only reach super.onEvent.
        if (eventCenter.code == 2) {
            userInfo = null
            refreshLoginState()
        } else if (eventCenter.code == 11) {
            loadHeaderIcon()
            familyAdapter?.notifyDataSetChanged()
        } else if (eventCenter.code == 18) {
            updateUserName()
        } else if (eventCenter.code == 1) {
            refreshLoginState()
            fetchRealAuthLocation()
        } else if (eventCenter.code == 16) {
            refreshLoginState()
        } else if (eventCenter.code == 10) {
            updateMaskedPhone()
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle.
         */
        fun factory(): FragmentUserCenter {
            return FragmentUserCenter()
        }
    }
}
