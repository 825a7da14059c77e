/*
 * Applies new scale settings to the device manager: it logs them when a delegate is set, stores a
 * clone on the manager, and publishes a global update-user-info event.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.common.ConfigManager;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner.Task;
import cn.galvilio.icdevicemanager.entity.device.ScaleSettings;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;

class UpdateUserInfoTask implements Task {

    final ScaleSettings userInfo;

    final DeviceManager manager;

    UpdateUserInfoTask(DeviceManager manager, ScaleSettings userInfo) {
        this.userInfo = userInfo;
        this.manager = manager;
    }

    @Override
    public void run() {
        if(ConfigManager.getInstance().getDelegate() != null){
            Logger.log("ICDMGR", "update user info : " + userInfo);
        }
        manager.userInfo = userInfo.clone();
        // Listeners receive the clone the manager now holds, not the caller's instance.
        manager.publishGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo, manager.userInfo);
    }


}
