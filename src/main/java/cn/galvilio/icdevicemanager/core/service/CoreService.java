/*
 * Registers one ComponentCallbacks2 on the application context that ConfigManager holds, so that
 * context must be set before start runs; each call of start adds one more callback.
 */
package cn.galvilio.icdevicemanager.core.service;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import cn.galvilio.icdevicemanager.common.ConfigManager;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.util.TaskRunner;

/** Tells the SDK's parts, on its work thread, when the phone runs low on memory (a MemoryWaring global event). */
public class CoreService {

    public static void start() {
        ConfigManager.getInstance().getContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Levels from RUNNING_LOW up pass, except UI_HIDDEN: RUNNING_LOW,
                // RUNNING_CRITICAL, BACKGROUND, MODERATE and COMPLETE post the event, while
                // RUNNING_MODERATE and UI_HIDDEN do not.
                if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
                    onLowMemory();
                }
            }

            @Override
            public void onLowMemory() {
                // The posted event reaches listeners only after BleEventBus.start has run.
                TaskRunner.getInstance().postWork(() -> BleEventBus.post(
                        ICGPublishEvent.create(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeMemoryWaring, null)));
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {
            }
        });
    }
}
