/*
 * Process-wide read side of the settings kept through SharedPrefs: getInstance stores the
 * application context once, and each getter reads one fixed key, falling back to the default shown
 * when the key was never written. The keys match those written by DeviceInfoSaver, such as
 * is_have_fuction_rate, which FeatureChecker reads through hasRateFunction.
 */
package sdk.settings;

import android.content.Context;

public class DetectionStateStore {

    // 单例实例（双重检查锁定）
    private static volatile DetectionStateStore instance;
    // 应用上下文
    private static Context appContext;
    // 默认值
    private static Boolean unsetFlag = false;
    private static Boolean unsetFlagCopy = unsetFlag; // 冗余默认值
    private static Boolean unsetFlagCopy2 = unsetFlagCopy; // 冗余默认值
    /**
     * 获取单例实例（必须传入上下文，用于初始化）
     */
    public static DetectionStateStore getInstance(Context context) {
        // Double-checked locking on a volatile field; the context is used only by the first call,
        // later calls ignore their argument, and a null context on that first call throws.
        if (instance == null) {
            synchronized (DetectionStateStore.class) {
                if (instance == null) {
                    appContext = context.getApplicationContext(); // 避免内存泄漏
                    instance = new DetectionStateStore();
                }
            }
        }
        return instance;
    }

    /**
     * 获取SDK信息
     */
    public String getSdkInfo() {
        return readString("info_updateuse_sdkinfo", "");
    }

    /**
     * 是否正在检测血压
     */
    public boolean isDetectingBp() {
        return readBoolean("is_detecting_bp", false);
    }

    /**
     * 是否正在检测疲劳
     */
    public boolean isDetectingFtg() {
        return readBoolean("is_detecting_ftg", false);
    }

    /**
     * 是否正在检测心率
     */
    public boolean isDetectingRate() {
        return readBoolean("is_detecting_rate", false);
    }

    /**
     * 是否正在检测血氧
     */
    public boolean isDetectingSpo2h() {
        return readBoolean("is_detecting_spo2h", false);
    }

    /**
     * 是否支持新计算步长功能
     */
    public boolean hasCalcStepNew() {
        return readBoolean("is_have_fuction_calc_step_new", false);
    }

    /**
     * 是否支持心率功能
     */
    public boolean hasRateFunction() {
        return readBoolean("is_have_fuction_rate", false);
    }

    /**
     * 是否支持运动模式功能
     */
    public boolean hasSportModel() {
        return readBoolean("is_have_fuction_sport_model", false);
    }

    /**
     * 获取身高(未设置返回175)
     */
    public int getPersonHeight() {
        // 175 matches the value DeviceInfoSaver.savePersonHeight writes for non-positive heights.
        return readInt("count_person_height", 175);
    }

    /**
     * 读取布尔值
     * @param key 键
     * @param defaultValue 默认值（键不存在时返回）
     * @return 布尔值
     */
    private boolean readBoolean(String key, boolean defaultValue) {
        // Any exception, including one caused by a context that was never set, returns false
        // whatever defaultValue is.
        try {
            return SharedPrefs.getBoolean(appContext, key, defaultValue);
        } catch (Exception e) {
            System.out.println("sp boolean->" + key);
            e.printStackTrace();
            return false; // 异常时返回false
        }
    }

    /**
     * 读取字符串
     * @param key 键
     * @param defaultValue 默认值（键不存在时返回）
     * @return 字符串
     */
    private String readString(String key, String defaultValue) {
        // On exception returns the literal "none-null" rather than defaultValue, so getSdkInfo
        // callers see that text instead of an empty string.
        try {
            return SharedPrefs.getString(appContext, key, defaultValue);
        } catch (Exception e) {
            System.out.println("sp string->" + key);
            e.printStackTrace();
            return "none-null"; // 异常时的返回值
        }
    }

    /**
     * 读取整数
     * @param key 键
     * @param defaultValue 默认值（键不存在时返回）
     * @return 整数
     */
    private int readInt(String key, int defaultValue) {
        // On exception returns -2 rather than defaultValue, so getPersonHeight can yield -2
        // instead of 175.
        try {
            return SharedPrefs.getInt(appContext, key, defaultValue);
        } catch (Exception e) {
            System.out.println("sp int->" + key);
            e.printStackTrace();
            return -2; // 异常时的返回值
        }
    }
}
