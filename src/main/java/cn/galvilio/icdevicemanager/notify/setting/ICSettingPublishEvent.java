package cn.galvilio.icdevicemanager.notify.setting;

/** A setting the app asks of a device. */
public class ICSettingPublishEvent {
    public enum ICSettingPublishCode {
        ICSettingPublishCodeSetScaleUnit
    }
}
