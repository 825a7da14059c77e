/*
 * Routes a decoded watch response to the listener registered for its operation key. Listeners are
 * stored through the setters or the package-visible fields. dispatch compares the key against a
 * fixed list of operation names, stopping at the first branch whose key matches and whose listener
 * is non-null. Most branches pass the raw bytes and that listener to the supplied OperateBase,
 * whose handleDataResult parses the bytes. Two keys skip the operator: one fires a completion
 * callback directly, and the other tests the bytes for enable or disable patterns itself. A key
 * with no match, or with a null listener, is dropped without any callback.
 */
package app.watch.ble;

import watch.control.listener.BloodOxygenListener;
import watch.control.listener.BloodPressureListener;
import watch.control.listener.BodyDataListener;
import watch.control.listener.CameraStatusListener;
import watch.control.listener.CompleteListener;
import watch.control.listener.ContactListener;
import watch.control.listener.CustomDataListener;
import watch.control.listener.DailyDataListener;
import watch.control.listener.DeviceInfoListener;
import watch.control.listener.EcgListener;
import watch.control.listener.FunctionSupportListener;
import watch.control.listener.HeartRateListener;
import watch.control.listener.MessageListener;
import watch.control.listener.PasswordListener;
import watch.control.listener.PersonInfoListener;
import watch.control.listener.ResultListener;
import watch.control.listener.ScheduleListener;
import watch.control.listener.SettingListener;
import watch.control.listener.SleepSegmentListener;
import watch.control.listener.SocialMsgListener;
import watch.control.listener.SportItemListener;
import watch.control.listener.SportListener;
import watch.control.listener.StatusListener;
import watch.control.listener.TemperatureListener;
import watch.control.listener.ToggleListener;
import watch.control.listener.TrackListener;
import watch.control.listener.UserInfoListener;
import watch.control.listener.ValueListener;
import watch.control.listener.WeatherListener;
import sdk.records.DataUtils;

public class CallbackDispatcher {
    /**
     * 需要根据回调的命令，交给不同的对象回调结果.
     * 装载分发回调的callback记录
     */
    SocialMsgListener deviceMsg;
    /**
     * Each listener may be null; a null one makes its keys fall through dispatch without a
     * callback.
     */
    PasswordListener passwordConfirm;
    FunctionSupportListener deviceFunction;
    SportListener sportData;
    PersonInfoListener personInfo;
    ScheduleListener nightTurnWristSetting;
    SettingListener customSetting;

    /**
     * Each setter replaces the stored listener; passing null stops delivery for that listener's
     * keys until another is set.
     */
    public void setDeviceMsg(SocialMsgListener deviceMsg) {
        this.deviceMsg = deviceMsg;
    }

    public void setPasswordConfirm(PasswordListener passwordConfirm) {
        this.passwordConfirm = passwordConfirm;
    }

    public void setDeviceFunction(FunctionSupportListener deviceFunction) {
        this.deviceFunction = deviceFunction;
    }

    public void setSportData(SportListener sportData) {
        this.sportData = sportData;
    }

    public void setPersonInfo(PersonInfoListener personInfo) {
        this.personInfo = personInfo;
    }

    public void setCustomSetting(SettingListener customSetting) {
        this.customSetting = customSetting;
    }

    /**
     * dispatch matches these fields by key string, not by field name. For example, heartSetting, a
     * DailyDataListener, receives 'heart_read_oprate', and batterySetting, a BodyDataListener,
     * receives 'read_battery_oprate'.
     */
    HeartRateListener alarmSetting;
    DailyDataListener heartSetting;
    ContactListener languageSetting;
    BloodPressureListener bpSetting;
    TemperatureListener bpModelSetting;
    CameraStatusListener cameraSetting;
    BodyDataListener batterySetting;
    TrackListener longSeatSetting;
    StatusListener findPhone;
    WeatherListener heartWarningSetting;
    DeviceInfoListener spo2hSetting;
    ValueListener fatigueSetting;
    ResultListener drinkSetting;
    CompleteListener findPhoneByWatch;
    MessageListener womenMenseSetting;
    EcgListener countDownSetting;
    SleepSegmentListener screenStyleSettingData;
    UserInfoListener screenLightSetting;
    CustomDataListener wearCheckSetting;
    BloodOxygenListener allSetting;
    SportItemListener screenStyleSetting;
    ToggleListener phoneNotice;


    /**
     * key must be non-null, or the first equals call throws. Keys are distinct, so a matching key
     * whose listener is null runs through the rest of the chain and ends with no call. operator is
     * used only by the ordinary branches; the final two special keys never touch it.
     */
    public void dispatch(String key, byte[] value, OperateBase operator) {
         // The operator decides how value is parsed. OperateBase's own handleDataResult is empty,
         // so a plain OperateBase would deliver nothing to the listener.
         if (key.equals("pwd_comfirm_oprate")&& passwordConfirm!=null) {
             operator.handleDataResult(value, passwordConfirm);
        } else if (key.equals("device_function")&& deviceFunction!=null) {
            operator.handleDataResult(value, deviceFunction);
        } else if (key.equals("device_msg_oprate")&& deviceMsg!=null) {
            operator.handleDataResult(value, deviceMsg);
        } else if (key.equals("pwd_modify_oprate")&& passwordConfirm!=null) {
            operator.handleDataResult(value, passwordConfirm);
        } else if (key.equals("heart_read_oprate")&&heartSetting!=null) {
            operator.handleDataResult(value, heartSetting);
        } else if (key.equals("bp_oprate")&&bpSetting!=null) {
            operator.handleDataResult(value, bpSetting);
        } else if (key.equals("bp_model_setting_oprate")&&bpModelSetting!=null) {
            operator.handleDataResult(value, bpModelSetting);
        } else if (key.equals("read_current_sport_sportmodel_oprate")&& sportData!=null) {
            operator.handleDataResult(value, sportData);
        } else if (key.equals("read_current_sport_oprate")&& sportData!=null) {
            operator.handleDataResult(value, sportData);
        } else if (key.equals("read_battery_oprate")&& batterySetting!=null) {
            operator.handleDataResult(value,batterySetting);
        } else if (key.equals("take_photo_oprate")&& cameraSetting!=null) {
            operator.handleDataResult(value,cameraSetting);
        } else if (key.equals("alarm_oprate")&&  alarmSetting!=null) {
            operator.handleDataResult(value,alarmSetting);
        } else if (key.equals("person_info_oprate")&& personInfo!=null) {
            operator.handleDataResult(value, personInfo);
        } else if (key.equals("long_seat_oprate")&&  longSeatSetting!=null) {
            operator.handleDataResult(value, longSeatSetting);
        } else if (key.equals("change_watch_language_oprate")&& languageSetting!=null) {
            operator.handleDataResult(value, languageSetting);
        } else if (key.equals("night_turn_opeate")&& nightTurnWristSetting!=null) {
            operator.handleDataResult(value, nightTurnWristSetting);
        } else if (key.equals("custom_setting_oprate")&& customSetting!=null) {
            operator.handleDataResult(value, customSetting);
        } else if (key.equals("find_watch_by_phon_oprate")&& findPhone!=null) {
            operator.handleDataResult(value, findPhone);
        } else if (key.equals("heart_waring_oprate")&& heartWarningSetting!=null) {
            operator.handleDataResult(value, heartWarningSetting);
        } else if (key.equals("spo2h_read_oprate")&& spo2hSetting!=null) {
            operator.handleDataResult(value, spo2hSetting);
        } else if (key.equals("fatigue_read_oprate")&& fatigueSetting!=null) {
            operator.handleDataResult(value, fatigueSetting);
        } else if (key.equals("drink_oprate")&& drinkSetting!=null) {
            operator.handleDataResult(value, drinkSetting);
        } else if (key.equals("find_phone_by_watch_operate")&& findPhoneByWatch!=null) {
            findPhoneByWatch.onFinish();
        } else if (key.equals("women_mense_setting_oprate")&& womenMenseSetting!=null) {
            operator.handleDataResult(value, womenMenseSetting);
        } else if (key.equals("count_down_oprate")&&countDownSetting!=null) {
            operator.handleDataResult(value, countDownSetting);
        } else if (key.equals("screen_style_oprate")&& screenStyleSettingData!=null) {
            operator.handleDataResult(value, screenStyleSettingData);
        } else if (key.equals("screen_ligth_oprate")&&  screenLightSetting!=null) {
            operator.handleDataResult(value, screenLightSetting);
        } else if (key.equals("check_wear_oprate")&& wearCheckSetting!=null) {
            operator.handleDataResult(value, wearCheckSetting);
        }else if (key.equals("all_setting_oprate")&& allSetting!=null) {
             operator.handleDataResult(value, allSetting);
        }else if (key.equals("sport_model_openclose_oprate")&& screenStyleSetting!=null) {
            operator.handleDataResult(value, screenStyleSetting);
        }else if (key.equals("pnone_message")&& phoneNotice!=null) {
            if(DataUtils.isEnableData(value)){
                phoneNotice.onEnable();
            }else if(DataUtils.isDisableData(value)){
                phoneNotice.onDisable();
            }

        }

    }
}
