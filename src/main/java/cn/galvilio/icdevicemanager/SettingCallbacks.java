/*
 * Holds the one-method callback that receives a setting operation's result code.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSettingCallBackCode;

public interface SettingCallbacks {
    interface SettingCallback {
        void onCallBack(ICSettingCallBackCode code);
    }
}
