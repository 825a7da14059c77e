/*
 * Builds the OperateBase subclass for an operation name. createOperater walks a fixed chain of
 * names and creates a new operator for most of them. The device-function and blood-pressure
 * operators are created once per factory and reused. Every returned operator gets the factory's
 * current Context. An unknown name falls back to an alarm operator, so callers always get a
 * non-null result. The name must be non-null, or the first equals call throws.
 */
package app.watch.ble;

import android.content.Context;

import com.veepoo.protocol.operate.AlarmOperater;
import com.veepoo.protocol.operate.AllSettingOperater;
import com.veepoo.protocol.operate.BPModelOprate;
import com.veepoo.protocol.operate.BPOperater;
import com.veepoo.protocol.operate.BatteryOperater;
import com.veepoo.protocol.operate.CameraOperater;
import com.veepoo.protocol.operate.CheckWearOperater;
import com.veepoo.protocol.operate.CountDownOperater;
import com.veepoo.protocol.operate.CurrentSportModelOperater;
import com.veepoo.protocol.operate.CurrentSportOperater;
import com.veepoo.protocol.operate.CustomOprate;
import com.veepoo.protocol.operate.DeviceFunctionOperater;
import com.veepoo.protocol.operate.DeviceMsgOperater;
import com.veepoo.protocol.operate.DrinkOperater;
import com.veepoo.protocol.operate.FatigueOperate;
import com.veepoo.protocol.operate.FindDeviceOperater;
import com.veepoo.protocol.operate.HeartOperater;
import com.veepoo.protocol.operate.HeartWarningOperate;
import com.veepoo.protocol.operate.LanguageOperater;
import com.veepoo.protocol.operate.LongSeatOperater;
import com.veepoo.protocol.operate.NightTurnWristOperate;
import com.veepoo.protocol.operate.PasswordConfirmOperater;
import com.veepoo.protocol.operate.PasswordModifyOperater;
import com.veepoo.protocol.operate.PersonInfoOperater;
import com.veepoo.protocol.operate.ScreenLightOperater;
import com.veepoo.protocol.operate.ScreenStyleOperater;
import com.veepoo.protocol.operate.Spo2hDetectOperate;
import com.veepoo.protocol.operate.SportModelSwitchOperater;
import com.veepoo.protocol.operate.WomenOperater;

public class OperaterFactory {

    /**
     * Cached instances for the two operations that reuse one operator across calls; both stay null
     * until first requested.
     */
    private BPOperater bpOperater = null;
    private DeviceFunctionOperater deviceFunctionOperater = null;

    /**
     * Stays null until setContext is called; createOperater passes on whatever it holds at call
     * time.
     */
    private android.content.Context context = null;

    public OperaterFactory() {
    }

    public void setContext(android.content.Context context) {
        this.context = context;
    }


    /**
     * Each branch compares operate to one name. Only 'device_function' and 'bp_oprate' return
     * shared objects; every other name yields a fresh instance, so per-request state in those
     * operators is never shared.
     */
    OperateBase createOperater(String operate) {
        OperateBase operator = null;


        if (operate.equals("pwd_comfirm_oprate")) {
            operator = new PasswordConfirmOperater();
        } else if (operate.equals("pwd_modify_oprate")) {
            operator = new PasswordModifyOperater();

        } else if (operate.equals("device_msg_oprate")) {
            operator = new DeviceMsgOperater();

        } else if (operate.equals("device_function")) {
            // This shared instance is returned on every call, so two requests for this operation
            // receive the same object.
            operator =getDeviceFunctionOperater();

        } else if (operate.equals("alarm_oprate")) {
            operator = new AlarmOperater();

        } else if (operate.equals("heart_read_oprate")) {
            operator = new HeartOperater();

        } else if (operate.equals("change_watch_language_oprate")) {
            operator = new LanguageOperater();

        } else if (operate.equals("bp_oprate")) {
            operator = getBpOperater();

        } else if (operate.equals("bp_model_setting_oprate")) {
            operator = new BPModelOprate();

        } else if (operate.equals("take_photo_oprate")) {
            operator = new CameraOperater();

        } else if (operate.equals("read_current_sport_oprate")) {
            operator = new CurrentSportOperater();

        } else if (operate.equals("read_current_sport_sportmodel_oprate")) {
            operator = new CurrentSportModelOperater();

        } else if (operate.equals("person_info_oprate")) {
            operator = new PersonInfoOperater();

        } else if (operate.equals("long_seat_oprate")) {
            operator = new LongSeatOperater();

        } else if (operate.equals("read_battery_oprate")) {
            operator = new BatteryOperater();

        } else if (operate.equals("night_turn_opeate")) {
            operator = new NightTurnWristOperate();

        } else if (operate.equals("custom_setting_oprate")) {
            operator = new CustomOprate();

        } else if (operate.equals("find_watch_by_phon_oprate")) {
            operator = new FindDeviceOperater();

        } else if (operate.equals("heart_waring_oprate")) {
            operator = new HeartWarningOperate();

        } else if (operate.equals("spo2h_read_oprate")) {
            operator = new Spo2hDetectOperate();

        } else if (operate.equals("fatigue_read_oprate")) {
            operator = new FatigueOperate();

        } else if (operate.equals("drink_oprate")) {
            operator = new DrinkOperater();

        } else if (operate.equals("women_mense_setting_oprate")) {
            operator = new WomenOperater();

        } else if (operate.equals("count_down_oprate")) {
            operator = new CountDownOperater();

        } else if (operate.equals("screen_style_oprate")) {
            operator = new ScreenStyleOperater();

        } else if (operate.equals("screen_ligth_oprate")) {
            operator = new ScreenLightOperater();

        } else if (operate.equals("sport_model_openclose_oprate")) {
            operator = new SportModelSwitchOperater();

        } else if (operate.equals("all_setting_oprate")) {
            operator = new AllSettingOperater();
        } else if (operate.equals("check_wear_oprate")) {
            operator = new CheckWearOperater();
        } else {
            operator = new AlarmOperater();

        }
        // This also runs for the cached operators, so each call resets the shared instance's
        // context to the current value.
        operator.setContext(context);
        return operator;

    }

    /**
     * Checked once without a lock and again inside it, so concurrent first calls create only one
     * instance. The lock is the class object, so it is shared by every factory instance.
     */
    public DeviceFunctionOperater getDeviceFunctionOperater() {
        if (deviceFunctionOperater == null) {
            synchronized (OperaterFactory.class) {
                if (deviceFunctionOperater == null) {//double check
                    deviceFunctionOperater = new DeviceFunctionOperater();
                }
            }
        }
        return deviceFunctionOperater;
    }

    /**
     * Uses the same two-step creation as getDeviceFunctionOperater, with the cache kept in
     * bpOperater.
     */
    public BPOperater getBpOperater() {
        if (bpOperater == null) {
            synchronized (OperaterFactory.class) {
                if (bpOperater == null) {//double check
                    bpOperater = new BPOperater();
                }
            }
        }
        return bpOperater;
    }


}
