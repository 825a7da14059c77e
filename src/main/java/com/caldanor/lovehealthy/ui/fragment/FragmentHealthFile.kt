/*
 * Shows a health-file screen with three parts: a header card for the account holder or a chosen
 * family member, a two-column grid of service entrances, and a disclaimer footer. onResume reads
 * the login, real-name and face-user flags from preferences. refreshTopBar then decides which
 * header is visible and whether entrances are fetched. Network callbacks and bus events (onEvent)
 * feed back into the same refresh methods. The current member starts as the account holder, built
 * from stored preferences, and is replaced when a member-switch event arrives. Tapping an entrance
 * either opens it with stored token, relation and expiry parameters added, or first sends the user
 * through a password, real-name or password-setup step.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.caldanor.core.event.EventMessage
import com.caldanor.core.glide.ImageLoader
import com.caldanor.core.network.http.RetrofitManager
import com.caldanor.core.util.Logger
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.core.util.StringUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.adapter.HealthFileAdapter
import com.caldanor.lovehealthy.api.UserApi
import com.caldanor.lovehealthy.base.BaseFragment
import com.caldanor.lovehealthy.bean.AppEntranceBean
import com.caldanor.lovehealthy.bean.FamilyMemberBean
import com.caldanor.lovehealthy.ui.activity.ChangeFamilyActivity
import com.caldanor.lovehealthy.ui.activity.CheckAuthenticationActivity
import com.caldanor.lovehealthy.ui.activity.CheckPasswordActivity
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment
import com.caldanor.lovehealthy.util.AppNavigator
import com.caldanor.lovehealthy.util.CommonUtils
import com.caldanor.lovehealthy.util.JsonUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

class FragmentHealthFile : BaseFragment(), BaseQuickAdapter.OnItemClickListener{

    /**
     * Each view property is a custom getter, so every read looks the view up again through the
     * base class's indexed get rather than caching it.
     */
    private val rv_file_item get() = this[RecyclerView::class.java, R.id.rv_file_item]
    private val rl_top_pass_auth get() = this[View::class.java, R.id.rl_top_pass_auth]
    private val rl_top_no_auth get() = this[View::class.java, R.id.rl_top_no_auth]
    private val iv_head get() = this[ImageView::class.java, R.id.iv_head]
    private val tv_file_auth_type get() = this[TextView::class.java, R.id.tv_file_auth_type]
    private val tv_file_name get() = this[TextView::class.java, R.id.tv_file_name]
    private val tv_file_auth_name get() = this[TextView::class.java, R.id.tv_file_auth_name]
    private val ll_login_alert get() = this[View::class.java, R.id.ll_login_alert]

    /**
     * Created in initData over the entrances list, so changes to that same list show up after
     * notifyDataSetChanged.
     */
    private var adapter: HealthFileAdapter?=null
    /**
     * The member whose data fills the header and whose relation type goes into entrance links. It
     * is null after event code 2 until a new member is set, and refreshMemberInfo does nothing
     * while it is null.
     */
    private var currentMember: FamilyMemberBean?=null
    private var entrances = ArrayList<AppEntranceBean>()
    private var realLogin = false//是否登录成功
    private var realAuth = false//是否通过实名认证
    /**
     * Set from the member's rdesc in refreshMemberInfo and forced back to "SELF" for the account
     * holder. refreshUserName uses it to decide where the displayed name comes from.
     */
    private var relationType:String = "SELF"
    private var faceUser = false//是否是面容用户
    private var emptyText:String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_health_file
    }
    /**
     * The adapter and footer are set up before initOwnMember, because refreshTopBar may trigger
     * loadChannelRecords, whose callback fills the adapter's list.
     */
    override fun initData(savedInstanceState: Bundle?) {
        adapter = HealthFileAdapter(R.layout.health_flie_item, entrances)
        adapter!!.setOnItemClickListener(this)
        adapter!!.setFooterView(createFooterView())
        // Two columns, so entrances are laid out in pairs.
        rv_file_item?.layoutManager=GridLayoutManager(context as Activity, 2)
        rv_file_item?.adapter =adapter

        initOwnMember()
        rl_top_pass_auth.setOnClickListener(OpenCardClickListener(this))
    }

    /**
     * 自己的信息
     */
    private fun initOwnMember(){
        // Builds the account holder from stored preferences. Birth date comes from the ID number;
        // other lengths leave bir unset.
        val bean = FamilyMemberBean()
        bean.idc = PreferenceUtils.getDefaultPreference("ownusercardid", "").toString()
        if (bean.idc?.length == 15) {
            // A 15-digit number gets "19" added in front of its six digits at index 6 to 11. For
            // "110101900101123", substring(6,12) is "900101", giving bir "19900101".
            bean.bir = "19" + bean.idc.substring(6, 12)
        } else if (bean.idc?.length == 18) {
            // An 18-digit number already holds an eight-digit date at index 6 to 13.
            bean.bir = bean.idc.substring(6, 14)
        }
        bean.gen = PreferenceUtils.getDefaultPreference("owngender", "").toString()
        bean.ren = PreferenceUtils.getDefaultPreference("ownusername", "").toString()
        bean.rel = "SELF" //关系标记
        bean.rid = ""
        // rcode "01" marks the account holder; refreshAvatar and refreshMemberInfo test for this
        // value.
        bean.rcode = "01"
        currentMember=bean
        // These preferences are stored so that later taps put relationType SELF and an empty
        // relationId into links. Event code 5 compares against the stored relationid.
        PreferenceUtils.saveDefaultPreference("usertype",bean.rel)
        PreferenceUtils.saveDefaultPreference("relationid","")
        refreshTopBar()
    }

    /**
     * 切换家人
     */
    private fun openChangeFamily(){
        // Passes the current relation id and type so the chooser knows who is selected. The result
        // comes back later as event code 6.
        ChangeFamilyActivity.start(activity, 1, currentMember?.rid, currentMember?.rel)
    }

    /**
     * 点击事件
     */
    @OnClick(R.id.ll_change_family, R.id.rl_top_no_auth,R.id.dialog_sure_btn)
    fun viewClick(view: View){
        when(view.id){
            R.id.ll_change_family->{ //切换家人
                openChangeFamily()
            }
            R.id.rl_top_no_auth->{ //去认证
                // Logged-out users get nothing here. Logged-in users who already passed real-name
                // checks also fall through with no action.
                if (!realLogin) {//未登录不处理
                    return
                }else{//登录通过，跳去实名
                    if (!realAuth) {
                        openActivity(CheckAuthenticationActivity::class.java)
                    }
                }
            }
            R.id.dialog_sure_btn->{ //去登录
                openActivity(FacePhoneLoginActivity::class.java)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The list is read from the adapter passed in, so the position matches what was tapped.
        val data = adapter?.data?.get(position) as AppEntranceBean
        val authCode = PreferenceUtils.getDefaultPreference("healthAuthenticationToken", "")
        val validTime = PreferenceUtils.getDefaultPreference("authenticationTokenValide", "")
        val relationId = PreferenceUtils.getDefaultPreference("relationid", "")
        val rel = currentMember?.rel
        // 链接已带参数时用&拼接，否则用?开头
        val params = if (data.link.forwardContent.indexOf("?") != -1) {
            "&authCode=" + URLEncoder.encode(authCode.toString()) + "&relationId=" + relationId + "&relationType=" + rel + "&validTime=" + URLEncoder.encode(validTime.toString())
        } else {
            "?authCode=" + URLEncoder.encode(authCode.toString()) + "&relationId=" + relationId + "&relationType=" + rel + "&validTime=" + URLEncoder.encode(validTime.toString())
        }
        // With a password set, an expired token sends the user to password entry carrying the
        // entrance as JSON; otherwise the link is opened at once. Without a password, the user
        // must first pass real-name checks and then set a password.
        if (PreferenceUtils.getDefaultPreference("isHealthPwd", false) as Boolean) {
            if (isAuthExpired()) {
                val bundle = Bundle()
                bundle.putString("bean", JsonUtil.toJson(data))
                openActivityWithExtras(CheckPasswordActivity::class.java, bundle)
            } else {
                // The module keeps its own link, so the next tap adds the parameters once again.
                val link = data.link.forwardContent
                data.link.forwardContent = link + params
                AppNavigator.navigateToEntrance(mContext, data, false)
                // Restored right after navigation so the shared bean keeps its plain link.
                data.link.forwardContent = link
            }
        } else if (!realAuth) {
            openActivity(CheckAuthenticationActivity::class.java)
        } else {
            showSetPasswordDialog()
        }
    }

    /**
     * 设置头像
     */
    private fun refreshAvatar(age: Int) {
        CommonUtils.getAgeGroup(age)
        if ("01" == currentMember?.rcode) {//账号持有人，设置头像
            loadHeadPortrait()
        } else {//非账号持有人，展示性别类图片
            // Non-holders get a drawable picked by gender. Any other gender value leaves the
            // current image in place.
            if ("MALE".equals(currentMember?.gen, ignoreCase = true)) {
                loadImage(R.drawable.husband, iv_head)
            } else if ("FEMALE".equals(currentMember?.gen, ignoreCase = true)) {
                loadImage(R.drawable.wife, iv_head)
            }
        }
    }
    /**
     * 加载头像
     */
    private fun loadHeadPortrait() {
        // A stored portrait address wins, with the default head icon used while it loads. Without
        // one, a gender drawable is shown only after real-name checks pass; otherwise the image is
        // unchanged.
        val defaultPreference = PreferenceUtils.getDefaultPreference("userheadportrait", "") as String
        if (!StringUtils.isEmpty(defaultPreference)) {
            ImageLoader.loadWithThumbnail(mContext, defaultPreference, R.drawable.health_file_head_icon, iv_head)
        } else {
            if (realAuth) {
                val gender = PreferenceUtils.getDefaultPreference("owngender", "").toString()
                if ("MALE".equals(gender, ignoreCase = true)) {
                    iv_head?.setImageResource(R.drawable.husband)
                } else if ("FEMALE".equals(gender, ignoreCase = true)) {
                    iv_head?.setImageResource(R.drawable.wife)
                }
            }

        }
    }
    /**
     * 是否已经过期
     */
    private fun isAuthExpired(): Boolean {
        val d1 = Date()// 当前时间
        // The expiry preference must match this pattern for parse to read it.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val expireTime = PreferenceUtils.getDefaultPreference("authenticationTokenValide", "").toString()
        if (!StringUtils.isEmpty(expireTime)) {
            val d2 = format.parse(expireTime)
            val diff = d1.compareTo(d2)
            // Returns expired when the current time is strictly later than the stored time. A
            // missing time counts as expired, so the password screen is shown.
            return diff > 0
        }
        return true
    }


    /**
     * 设置刷新数据
     *
     * @param member
     */
    private fun setCurrentMember(member: FamilyMemberBean?) {
        // Null is accepted here, but the following refreshTopBar only redraws member details when
        // real-name checks have passed and the member is non-null.
        currentMember = member
        refreshTopBar()
    }
    /**
     * 设置安全口令弹窗
     */
    private fun showSetPasswordDialog() {
        val builder = CommonDialogFragment.newBuilder()
        builder.setTitle("设置安全口令？")
        builder.setContent("为保证数据安全，请先验证账号并设置安全口令（用于今后查看隐私数据）。")
        builder.setLeftText("取消")
        builder.setRightText("确定")
        // Confirming hands control to PasswordConfirmListener with this fragment; cancelling only
        // closes the dialog.
        builder.setConfirmListener(PasswordConfirmListener(this))
        val dialog = builder.build()
        dialog.showIfActivity(mContext)
    }
    /**
     * 刷新成员信息
     */
    fun refreshMemberInfo() {
        if (currentMember == null) {
            return
        }
        relationType = currentMember?.rdesc.toString()
        refreshUserName()
        // Either rcode "01" or a SELF description marks the account holder. relationType is then
        // set to SELF so refreshUserName takes the holder branch.
        if ("01" == currentMember?.rcode || "SELF" == relationType) { //账号持有人
            tv_file_auth_type?.text=" / 账号持有人"
            relationType = "SELF"
        } else {
            tv_file_auth_type?.text=" / " + currentMember?.rdesc
        }
        //身份证号
        val idc: String? = currentMember?.idc
        val cardId = view?.findViewById<TextView>(R.id.tv_file_auth_cardid)
        if (idc != null && idc.length >= 7) {
            // Keeps the first four and last three characters with eleven stars between.
            // "110101199001011234" becomes "1101***********234". Shorter numbers leave the old
            // text in place.
            cardId?.text="身份证号："+idc.substring(0,4)+"***********"+idc.substring(idc.length - 3)
        }

        // 年龄
        val age = CommonUtils.getAge(currentMember?.bir?.substring(0, 4))
        // 性别
        var gender = "男"
        if ("MALE".equals(currentMember?.gen, ignoreCase = true)) {
            gender = "男"
        } else if ("FEMALE".equals(currentMember?.gen, ignoreCase = true)) {
            gender = "女"
        }
        val genderAge = view?.findViewById<TextView>(R.id.tv_file_auth_age)
        genderAge?.text=age.toString()+"岁 | "+gender
        refreshAvatar(age)
    }

    /**
     * 刷新顶部菜单
     */
    private fun refreshTopBar() {
        var mobile = PreferenceUtils.getDefaultPreference("useraccount ", "").toString()
        if (!StringUtils.isEmpty(mobile)) {
            // Keeps the first three and last four characters, so "12345678901" becomes
            // "123****8901".
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length - 4)
        }
        // Three states. With real-name checks passed, member details and entrances are loaded.
        // When only logged in, entrances load and the masked account is shown. When logged out,
        // just the masked account is shown.
        if (realAuth) {//已经实名认证
            rl_top_no_auth?.visibility=View.GONE
            rl_top_pass_auth?.visibility=View.VISIBLE
            refreshMemberInfo()
            loadChannelRecords()
        } else if (realLogin) {//未实名认证
            loadChannelRecords()
            rl_top_no_auth?.visibility=View.VISIBLE
            rl_top_pass_auth?.visibility = View.GONE
            tv_file_name?.text=mobile
        } else {//未登录
            rl_top_no_auth?.visibility=View.VISIBLE
            rl_top_pass_auth?.visibility = View.GONE
            tv_file_name?.text=mobile
        }
    }

    /**
     * 刷新姓名
     */
    private fun refreshUserName() {
        val userName = PreferenceUtils.getDefaultPreference("user_name", "")
        if ("SELF" == relationType) {
            // For the holder, the stored user name is shown, or the masked own mobile number when
            // it is empty; the real name always comes from the member.
            if (CommonUtils.isEmpty(userName.toString())) {//userName为空则显示手机号
                var mobile = PreferenceUtils.getDefaultPreference("ownusermobile", "").toString()

                if (!StringUtils.isEmpty(mobile)) {
                    mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length - 4)
                }
                tv_file_name?.text=mobile
            } else {
                tv_file_name?.text=userName.toString()
            }
            tv_file_auth_name?.text=currentMember?.ren
        } else if (currentMember != null && !StringUtils.isEmpty(currentMember?.ren)) {//当前人不为空且有姓名，显示姓名
            tv_file_auth_name?.text=currentMember?.ren
        } else {
            tv_file_auth_name?.text=""
        }
    }

    /**
     * 加载头像
     *
     * @param ImgId
     * @param imageView
     */
    private fun loadImage(ImgId: Any?, imageView: ImageView?) {
        // The view's current drawable is passed along with the new image id at scale 1.0.
        if (imageView != null) {
            imageView.isDrawingCacheEnabled = true
            val cacheDrawable = imageView.drawable
            imageView.isDrawingCacheEnabled = false
            ImageLoader.loadCircleThumbnailDrawable(mContext, ImgId, 1.0f, cacheDrawable, imageView)
        }
    }

    override fun onEvent(eventCenter: EventMessage<*>) {
        super.onEvent(eventCenter)
        // Handled codes: 6 switches member, 2 clears the member, 11 reloads the portrait, 13
        // reloads entrances, 16 marks real-name passed and rebuilds the holder, 1 restores the
        // footer and re-queries auth and password state, and 5 resets to the holder if the given
        // relation id is the stored one.
        if (eventCenter.code == 6) {
            val member = eventCenter.data as FamilyMemberBean
            if (member != null) {
                setCurrentMember(member)
            }
        } else if (eventCenter.code == 2) {
            currentMember = null
            relationType = "SELF"
            refreshTopBar()
        } else if (eventCenter.code == 11) {
            loadHeadPortrait()
        } else if (eventCenter.code == 13) {
            loadChannelRecords()
        } else if (eventCenter.code == 16) {
            // The footer is rebuilt because onResume removes it in the logged-out state.
            adapter!!.setFooterView(createFooterView())
            realAuth = true
            initOwnMember()
        } else if (eventCenter.code == 1) {
            adapter!!.setFooterView(createFooterView())
            checkRealAuthLocate()
            checkAuthCode()
        } else if (eventCenter.code == 5) {
            //事件中的关系id与当前保存的一致时，重置为本人信息
            val relId = eventCenter.data as String
            if (relId.equals(PreferenceUtils.getDefaultPreference("relationid", ""))) {
                initOwnMember()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Flags are re-read on every resume so changes made on other screens take effect here.
        realAuth = PreferenceUtils.getDefaultPreference("isrealauth", false) as Boolean
        realLogin = PreferenceUtils.getDefaultPreference("isrealogin",false) as Boolean
        faceUser = PreferenceUtils.getDefaultPreference("ifFaceUser", false) as Boolean
        if (realLogin && realAuth) {
            ll_login_alert.visibility=View.GONE
            rl_top_no_auth.visibility=View.GONE
            rl_top_pass_auth.visibility=View.VISIBLE
            //登录过且实名认证通过，拿不到身份证号时重新拉一下实名信息
            if (!StringUtils.isEmpty(currentMember?.idc)) {
                refreshTopBar()
            } else {
                checkRealAuthLocate()
            }
        } else if (realLogin) { //登录过
            ll_login_alert.visibility=View.GONE
            rl_top_no_auth.visibility=View.VISIBLE
            rl_top_pass_auth.visibility=View.GONE
            adapter?.notifyDataSetChanged()
            refreshTopBar()
        } else { //未登录
            // Logging out empties the grid and drops the footer; event codes 1 and 16 add the
            // footer back.
            entrances.clear()
            adapter?.notifyDataSetChanged()
            adapter?.removeAllFooterView()
            ll_login_alert.visibility=View.VISIBLE
            rl_top_no_auth.visibility=View.VISIBLE
            rl_top_pass_auth.visibility=View.GONE
            tv_file_name.text=""
        }
    }

    /**
     * 检测是否设置过安全口令
     */
    private fun checkAuthCode() {
        // The server's yes/no answer about whether a password exists goes to HealthPwdCallback
        // along with this fragment.
        RetrofitManager.getInstance().create(mContext, UserApi::class.java)
            .fetchBaseOldBoolean("api/v2/user/auth/code/have")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HealthPwdCallback(this))
    }
    /**
     * 查询实名认证信息
     */
    private fun checkRealAuthLocate() {
        // Reads the flag from preferences rather than the realAuth field, so it still works if
        // called before onResume has updated the field.
        val isRealAuth = PreferenceUtils.getDefaultPreference("isrealauth", false) as Boolean
        if (!isRealAuth) {//未实名
            return
        }
        val userId = PreferenceUtils.getDefaultPreference("ownuserid", "") as String

        if (StringUtils.isEmpty(userId)) {
            //未登录，等登录
            return
        }
        RetrofitManager.getInstance().create(mContext, UserApi::class.java)
            .fetchOldAuth("user_service/api/v2/real/auth/locate/user")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HealthFileAuthInfoCallback(this))
    }
    /**
     * 加载渠道记录
     */
    private fun loadChannelRecords(){
        // The selected area code is read from config, with a fixed default when none is set.
        val city = PreferenceUtils.getConfig("selectedAdressCode", "370100").toString()
        val url = "api/v2/channel/record/page?city=$city&type=COMMON"
        // Runs on the io scheduler and delivers the page of entrances to HealthFileModelsCallback
        // on the main thread.
        RetrofitManager.getInstance().create(mContext, UserApi::class.java)
            .fetchHealthFileModels(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HealthFileModelsCallback(this))
    }

    /**
     * 免责声明footer
     */
    private fun createFooterView():View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.health_file_footer_disclaimer,null)
        val btnHide = view.findViewById<View>(R.id.dialog_call) as TextView
        val tvTitle = view.findViewById<View>(R.id.dialog_title) as TextView
        val tvContent = view.findViewById<View>(R.id.dialog_content01) as TextView
        var sb = "免责声明:  " + tvTitle.text
        var ssb =  SpannableStringBuilder(sb)
        val sSize = RelativeSizeSpan(1.1f)
        val sSyle = StyleSpan(Typeface.BOLD)
        val sColor1 = ForegroundColorSpan(Color.parseColor("#333333"))
        // The first six characters of the title get larger, bold, dark styling, which covers the
        // prefix label.
        ssb.setSpan(sSize, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(sSyle, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(sColor1, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvTitle.text = ssb
        var con = getString(R.string.disclaimer_content02)
        val city = PreferenceUtils.getConfig("recordReange", "").toString()
        // dropLastWhile removes trailing empty parts. "30,7" gives ["30","7"], while "30," gives
        // ["30"], so the defaults are kept unless exactly two parts remain.
        val split = city.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var rangeJNWZ = "45"
        var rangeFORMOBILE = "12"
        if (split.size == 2) {
            rangeJNWZ = split[0]
            rangeFORMOBILE = split[1]
        }
        // %r takes the first config value and %s the second.
        var  replace1 = con.replace("%r", "$rangeJNWZ")
        var  replace2 = replace1.replace("%s", "$rangeFORMOBILE")
        Logger.debug("HealthFile",replace2+","+rangeJNWZ+", "+rangeFORMOBILE)
        ssb = SpannableStringBuilder(replace2)
        val c = ForegroundColorSpan(Color.parseColor("#FB942D"))
        val c2 = ForegroundColorSpan(Color.parseColor("#FB942D"))
        val web1 = WebLinkSpan(mContext, "https://emr.example/emr/#/dataDomain/county?from=app")
        val web2 = WebLinkSpan(mContext, "https://emr.example/emr/#/dataDomain/hospital?from=app")
        // Span offsets are fixed positions in the template shifted by the lengths of the values
        // substituted before them. With the default "45,12", the first span covers characters 5–9
        // and the second 48–52. Any template change means recomputing these numbers.
        ssb.setSpan(c, 3+rangeFORMOBILE.length, 8+rangeFORMOBILE.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(c2, 44+rangeFORMOBILE.length+rangeJNWZ.length, 49+rangeFORMOBILE.length+rangeJNWZ.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(web1, 3+rangeFORMOBILE.length, 8+rangeFORMOBILE.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(web2, 44+rangeFORMOBILE.length+rangeJNWZ.length, 49+rangeFORMOBILE.length+rangeJNWZ.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod sends taps to clickable spans in the text; without it the text would
        // not respond to them.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = ssb
        // The hide button's handler is given this fragment.
        btnHide.setOnClickListener(DisclaimerClickListener(this))
        return view
    }

    companion object{
        /**
         * Each read of this getter builds a new fragment.
         */
        val instance : FragmentHealthFile
            get() = FragmentHealthFile()

        /**
         * These helpers give code outside the class access to private fields and methods. The ones
         * taking a nullable fragment force-unwrap it where they return a non-null value.
         */
        fun getContextOf(fragment: FragmentHealthFile?): Context? = fragment?.mContext

        fun getCurrentMemberOf(fragment: FragmentHealthFile): FamilyMemberBean? = fragment.currentMember

        fun isAuthExpiredFor(fragment: FragmentHealthFile) = fragment.isAuthExpired()

        fun openActivityWithBundleFor(fragment: FragmentHealthFile, cls: Class<*>, bundle: Bundle) =
            fragment.openActivityWithExtras(cls, bundle)

        fun openActivityFor(fragment: FragmentHealthFile, cls: Class<*>) = fragment.openActivity(cls)

        fun showSetPasswordDialogFor(fragment: FragmentHealthFile) = fragment.showSetPasswordDialog()

        fun reloadOwnMemberFor(fragment: FragmentHealthFile?) = fragment?.initOwnMember()

        fun getEntrancesOf(fragment: FragmentHealthFile?): ArrayList<AppEntranceBean> = fragment!!.entrances

        fun setEntrancesFor(fragment: FragmentHealthFile?, entrances: ArrayList<AppEntranceBean>) {
            // Only the field reference is replaced; the adapter keeps whatever list it was built
            // with.
            fragment!!.entrances = entrances
        }

        fun getAdapterOf(fragment: FragmentHealthFile?): HealthFileAdapter? = fragment?.adapter
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
