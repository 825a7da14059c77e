package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

/** What DeviceManager.init needs: the app's context, and the app's own settings object, which the SDK keeps. */
public class DeviceManagerConfig {
    public Context context;
    public Object settings;
}
