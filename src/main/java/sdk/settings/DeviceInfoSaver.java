/*
 * Write side of the same settings store: it maps device-reported models (function list, password
 * data, extended settings, message settings) and plain values onto fixed preference keys through
 * SharedPrefs, one committed write per key. Tri-state EFunctionStatus values are split into a
 * support flag and an optional on/off flag by saveFunctionStatusPair, and every write helper skips
 * an empty key without error. DetectionStateStore reads several of these keys back, so key
 * spellings must match on both sides. getInstance must be called with a context before any save,
 * since the helpers use the static context it stores.
 */
package sdk.settings;

import android.content.Context;
import android.text.TextUtils;

import com.veepoo.protocol.model.enums.EFunctionStatus;

import app.measure.PasswordData;
import app.measure.FunctionListData;
import app.measure.MessageSettings;
import app.watch.ble.model.setting.ExtendedSettings;

public class DeviceInfoSaver {

    // 单例实例（双重检查锁定）
    private static volatile DeviceInfoSaver instance;
    // 应用上下文
    private static Context appContext;

    /**
     * 获取单例实例（必须传入上下文，用于初始化）
     */
    public static DeviceInfoSaver getInstance(Context context) {
        // Same double-checked singleton as DetectionStateStore; only the first context passed is
        // kept.
        if (instance == null) {
            synchronized (DeviceInfoSaver.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext(); // 避免内存泄漏
                    instance = new DeviceInfoSaver();
                }
            }
        }
        return instance;
    }

    /**
     * 保存SDK信息
     * @param sdkInfo SDK信息字符串
     */
    public void saveSdkInfo(String sdkInfo) {
        // Written to the key DetectionStateStore.getSdkInfo reads.
        writeString(sdkInfo, "info_updateuse_sdkinfo");
    }

    /**
     * 保存SDK协议版本
     * @param protocolVersion 协议版本号
     */
    public void saveProtocolVersion(String protocolVersion) {
        saveString(protocolVersion, "info_sdk_protocol_version");
    }

    /**
     * 保存手机信息
     * @param model 手机型号
     * @param version 手机系统版本
     * @param apiLevel 手机API等级
     */
    public void savePhoneInfo(String model, String version, String apiLevel) {
        // Each call below commits on its own, so the three keys are not written as one unit.
        saveString(model, "info_phone_model");
        saveString(version, "info_phone_version");
        saveString(apiLevel , "info_phone_google_api_level");
    }

    /**
     * 保存是否正在检测心率
     * @param detecting 是否正在检测
     */
    public void saveDetectingRate(boolean detecting) {
        // Key read back by DetectionStateStore.isDetectingRate.
        writeBoolean(detecting, "is_detecting_rate");
    }

    /**
     * 重置检测状态
     */
    private void resetDetectingFlags() {
        // Clears five detection flags; four are the keys DetectionStateStore reads, so its
        // isDetecting getters all return false afterwards, while the fifth key is not read there.
        writeBoolean(false, "is_detecting_rate");
        writeBoolean(false, "is_detecting_bp");
        writeBoolean(false, "is_detecting_spo2h");
        writeBoolean(false, "is_detecting_ftg");
        writeBoolean(false, "is_detecting_beath");
    }


    /**
     * 保存应用信息
     * @param packageName 包名
     * @param appName 应用名称
     * @param appVersion 应用版本号
     */
    public void saveAppInfo(String packageName, String appName, String appVersion) {
        saveString(packageName, "info_app_package_name");
        saveString(appName, "info_app_name");
        saveString(appVersion, "info_app_version");
    }

    /**
     * 写入整数
     * @param value 整数值
     * @param key 键
     */
    private void writeInt(int value, String key) {
        // Empty or null keys are skipped without error, so a value sent with an empty key is lost
        // without notice.
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putInt2(appContext, key, value);
        }
    }

    /**
     * 保存设备地址信息
     * @param deviceMac 设备MAC地址
     * @param deviceName 设备名称
     * @param isOadModel 是否是OAD模式
     */
    public void saveDeviceAddress(String deviceMac, String deviceName, boolean isOadModel) {
        // Each of the three values is written in its own commit, the OAD flag first.
        writeBoolean(isOadModel, "is_oad_model");
        writeString(deviceMac, "info_device_mac");
        writeString(deviceName, "info_device_name");
    }

    /**
     * 写入字符串
     * @param value 字符串值
     * @param key 键
     */
    private void writeString(String value, String key) {
        // This empty-key guard is what makes saveFunctionStatus work: it passes "" as the
        // open-flag key, and every write to that key becomes a no-op here.
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putString2(appContext, key, value);

        }
    }

    /**
     * 保存设备密码
     * @param devicePwd 设备密码
     */
    public void saveDevicePassword(String devicePwd) {
        writeString(devicePwd, "info_device_pwd");
    }

    /**
     * 保存功能列表支持情况
     * @param functionList 功能列表数据
     */
    public void saveFunctionSupport(FunctionListData functionList) {
        // A null list writes nothing, leaving every earlier flag and count as it was.
        if (functionList == null) {
            return;
        }
        // Each feature here writes only its support flag, because saveFunctionStatus passes an
        // empty open key; SUPPORT, SUPPORT_OPEN and SUPPORT_CLOSE all become true, UNSUPPORT
        // false.
        saveFunctionStatus(functionList.getBloodPressureCheck(), "is_have_fuction_bp");
        saveFunctionStatus(functionList.getDrinkCheck(), "is_have_fuction_drink");
        saveFunctionStatus(functionList.getSedentaryReminder(), "is_have_fuction_longseat");
        saveFunctionStatus(functionList.getWechatSport(), "is_have_fuction_wechat_sport");
        saveFunctionStatus(functionList.getShakePhoto(), "is_have_fuction_camera");
        saveFunctionStatus(functionList.getFatigueCheck(), "is_have_fuction_ftg");
        saveFunctionStatus(functionList.getSpo2Check(), "is_have_fuction_spo2h");
        saveFunctionStatus(functionList.getReservedFeature(), "is_have_fuction_spo2h_adjuster");
        // Counts are stored unchanged with writeInt, with no range check, in between the flags.
        writeInt(functionList.getPushTotalLength(), "count_message_post_number");
        saveFunctionStatus(functionList.getHeartRateWarning(), "is_have_fuction_heartwaring");
        saveFunctionStatus(functionList.getNightWristTurn(), "is_have_fuction_nightturn_setting");
        saveFunctionStatus(functionList.getFemaleReminder(), "is_have_fuction_women_setting");
        saveFunctionStatus(functionList.getScreenBrightnessAdjust(), "is_have_fuction_screenlight");
        // Read back by DetectionStateStore.hasCalcStepNew.
        saveFunctionStatus(functionList.getDistanceCalorieAlgorithmV2(), "is_have_fuction_calc_step_new");
        saveFunctionStatus(functionList.getBloodPressureDynamicAdjust(), "is_have_fuction_angio_adjuster");
        saveFunctionStatus(functionList.getSecondVersionAlarm(), "is_have_fuction_multi_alarm");
        // This key is what DetectionStateStore.hasRateFunction, and through it FeatureChecker,
        // reads.
        saveFunctionStatus(functionList.getHeartRateFeature(), "is_have_fuction_rate");
        saveFunctionStatus(functionList.getCountDown(), "is_have_fuction_countdown");
        writeInt(functionList.getStoredDataDays(), "count_data_day");
        writeInt(functionList.getPushFirstPartLength(), "count_nickname_post_number");
        saveFunctionStatus(functionList.getHidFeature(), "is_have_fuction_hid");
        // Read back by DetectionStateStore.hasSportModel.
        saveFunctionStatus(functionList.getSportModeFeature(), "is_have_fuction_sport_model");
        writeInt(functionList.getSportModeDays(), "count_sport_model_day");
        saveFunctionStatus(functionList.getScreenStyleFeature(), "is_have_fuction_screen_style");
        writeInt(functionList.getReservedValue(), "count_screen_style_type");
        /**呼吸率*/
        saveFunctionStatus(functionList.getBreathRateFeature(), "is_have_fuction_breath");
        saveFunctionStatus(functionList.getHrvFeature(), "is_have_fuction_hrv");
    }
    /**
     * 保存设备信息
     * @param deviceInfo 设备信息数据
     */
    public void saveDeviceInfo(PasswordData deviceInfo) {
        // Like the other model savers, null input returns before any key is written.
        if (deviceInfo == null) {
            return;
        }
        saveString(deviceInfo.getVersionTest(), "info_device_version_test");
        saveString(deviceInfo.getVersionRelease(), "info_device_version_release");
        // String concatenation stores the number as text under a string key.
        saveString(deviceInfo.getDeviceNumber() + "", "info_device_number");
        writeBoolean(deviceInfo.hasDrinkData(), "is_have_drink_data");
        // Pair saves set the support flag and, for SUPPORT_OPEN or SUPPORT_CLOSE, the matching
        // open flag; plain SUPPORT leaves the open flag as stored before.
        saveFunctionStatusPair(deviceInfo.getNightTurnWrist(), "is_night_trun_wrist", "is_open_nightturn_setting");
        saveFunctionStatusPair(deviceInfo.getFindDevice(), "is_have_fuction_find_device", "is_open_find_device");
        saveFunctionStatusPair(deviceInfo.getCheckWear(), "is_have_fuction_check_wear", "is_open_check_wear");
    }

    /**
     * 保存扩展设置
     * @param extendedSettings 扩展设置数据
     */
    public void saveExtendedSettings(ExtendedSettings extendedSettings) {
        if (extendedSettings == null) {
            return;
        }
        saveFunctionStatusPair(extendedSettings.getMetricSystem(), "is_have_fuction_metricsystem", "is_metricsystem");
        saveFunctionStatusPair(extendedSettings.getFiveMinuteHeart(), "is_have_fuction_fivemiute_heart", "is_open_fivemiute_heart");
        saveFunctionStatusPair(extendedSettings.getFiveMinuteBp(), "is_have_fuction_fivemiute_bp", "is_open_fiveminute_bp");
        saveFunctionStatusPair(extendedSettings.getSportOverRemain(), "is_have_fuction_sport_over_remain", "is_open_sport_over_remain");
        saveFunctionStatusPair(extendedSettings.getVoiceBpHeart(), "is_have_fuction_voice_bp_heart", "is_open_voice_bp_heart");
        saveFunctionStatusPair(extendedSettings.getFindPhoneUi(), "is_have_fuction_find_phone_ui", "is_open_find_phone_ui");
        saveFunctionStatusPair(extendedSettings.getSecondsWatch(), "is_have_fuction_seconds_watch", "is_open_seconds_watch");
        saveFunctionStatusPair(extendedSettings.getSpo2hLowRemain(), "is_have_fuction_spoh2_low_remain", "is_open_spoh2_low_remain");
        // Skin has only a support flag; its level goes to count_skin_level below.
        saveFunctionStatus(extendedSettings.getSkin(), "is_have_fuction_skin");
        saveFunctionStatusPair(extendedSettings.getAutoHrv(), "is_have_fuction_auto_hrv", "is_open_auto_hrv");
        saveFunctionStatusPair(extendedSettings.getAutoInCall(), "is_have_fuction_autoincall", "is_open_autoincall");
        saveFunctionStatusPair(extendedSettings.getDisconnectRemind(), "is_have_fuction_disconnect_remind", "is_open_disconnect_remind");
        // A plain boolean, not a tri-state status, so it is written directly.
        writeBoolean(extendedSettings.isStateHourFormat24(), "is_state_hour_format_24");
        saveInt(extendedSettings.getSkinLevel(), "count_skin_level");
    }
    /**
     * 保存消息提醒设置
     * @param messageSettings 消息设置数据
     */
    public void saveMessageSettings(MessageSettings messageSettings) {
        if (messageSettings == null) {
            return;
        }
        // Phone call and SMS settings arrive as booleans and have no support flag; each app
        // setting below fills both a support and an open key.
        writeBoolean(messageSettings.getPhoneCall(), "is_msg_open_phonecall");
        writeBoolean(messageSettings.getPhoneNote(), "is_msg_open_phonenote");
        saveFunctionStatusPair(messageSettings.getWechat(), "is_msg_support_wechat", "is_msg_open_wechat");
        saveFunctionStatusPair(messageSettings.getQq(), "is_msg_support_qq", "is_msg_open_qq");
        saveFunctionStatusPair(messageSettings.getSina(), "is_msg_support_sina", "is_msg_open_sina");
        saveFunctionStatusPair(messageSettings.getFacebook(), "is_msg_support_facebook", "is_msg_open_facebook");
        saveFunctionStatusPair(messageSettings.getTwitter(), "is_msg_support_twitter", "is_msg_open_twitter");
        saveFunctionStatusPair(messageSettings.getFlickr(), "is_msg_support_flickr", "is_msg_open_flickr");
        saveFunctionStatusPair(messageSettings.getLinkedin(), "is_msg_support_linkedin", "is_msg_open_linkedin");
        saveFunctionStatusPair(messageSettings.getWhatsapp(), "is_msg_support_whatsapp", "is_msg_open_whatsapp");
        saveFunctionStatusPair(messageSettings.getLine(), "is_msg_support_line", "is_msg_open_line");
        saveFunctionStatusPair(messageSettings.getInstagram(), "is_msg_support_instagram", "is_msg_open_instagram");
        saveFunctionStatusPair(messageSettings.getSnapchat(), "is_msg_support_snapchat", "is_msg_open_snapchat");
        saveFunctionStatusPair(messageSettings.getSkype(), "is_msg_support_skype", "is_msg_open_skype");
        saveFunctionStatusPair(messageSettings.getGmail(), "is_msg_support_gmail", "is_msg_open_gmail");
        saveFunctionStatusPair(messageSettings.getOther(), "is_msg_support_other", "is_msg_open_other");

    }
    /**
     * 保存是否正在检测血压
     * @param detecting 是否正在检测血压
     */
    public void saveDetectingBp(boolean detecting) {
        writeBoolean(detecting, "is_detecting_bp");
    }



    /**
     * 保存个人身高
     * @param height 身高（厘米）
     */
    public void savePersonHeight(int height) {
        // Zero or negative heights are replaced by 175, the same default
        // DetectionStateStore.getPersonHeight returns for a missing key.
        if (height <= 0) {
            height = 175; // 默认value
        }
        writeInt(height, "count_person_height");
    }

    /**
     * 清除检测状态（调用重置方法）
     */
    public void clearDetectingFlags() {
        // Public entry to the private reset, which clears all five detection flags.
        resetDetectingFlags();
    }



    /**
     * 保存字符串（内部调用writeString）
     */
    private void saveString(String value, String key) {
        writeString(value, key);
    }

    /**
     * 保存整数（内部调用writeInt）
     */
    private void saveInt(int value, String key) {
        writeInt(value, key);
    }

    /**
     * 保存单个功能支持标识
     * @param status 功能状态
     * @param key 功能键
     */
    private void saveFunctionStatus(EFunctionStatus status, String key) {
        // An empty open key means only the support flag is ever written for these features.
        saveFunctionStatusPair(status, key, ""); // 空字符串表示无配对标志
    }

    /**
     * 保存功能状态
     * @param status 功能状态
     * @param supportFlagKey 功能支持标识键
     * @param openFlagKey 功能开启状态标识键(可为空字符串)
     */
    private void saveFunctionStatusPair(EFunctionStatus status, String supportFlagKey, String openFlagKey) {
        // A null status writes false to both keys; an empty openFlagKey is then skipped by
        // writeBoolean.
        if ( status == null) {// 防空指针
            writeBoolean(false,supportFlagKey);
            writeBoolean(false,openFlagKey);
            return;
        }
        switch (status) {
            // SUPPORT sets support true but does not touch the open flag, so a value from an
            // earlier SUPPORT_OPEN or SUPPORT_CLOSE remains.
            case SUPPORT:
                writeBoolean(true, supportFlagKey);
                break;
            case SUPPORT_CLOSE:
                writeBoolean(true, supportFlagKey);
                writeBoolean(false, openFlagKey);
                break;
            case SUPPORT_OPEN:
                writeBoolean(true, supportFlagKey);
                writeBoolean(true, openFlagKey);
                break;
            // UNSUPPORT clears support only; the open flag keeps its old value, unlike the null
            // and default cases, which clear both.
            case UNSUPPORT:
                writeBoolean(false, supportFlagKey);
                break;
            default:
                writeBoolean(false, supportFlagKey);
                writeBoolean(false, openFlagKey);
                break;
        }
    }

    /**
     * 写入布尔值
     * @param value 布尔值
     * @param key 键
     */
    private void writeBoolean(boolean value, String key) {
        // Each write commits synchronously through SharedPrefs before returning.
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putBoolean2(appContext, key, value);
        }
    }




}
