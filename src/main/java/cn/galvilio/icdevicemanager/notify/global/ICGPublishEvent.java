package cn.galvilio.icdevicemanager.notify.global;

import cn.galvilio.icdevicemanager.event.BaseEvent;

/** News for all of the SDK's parts: the user's profile changed (data: the ScaleSettings), memory ran low, ... */
public class ICGPublishEvent extends BaseEvent {
    public ICGPublishEventType type;
    public Object data;

    public enum ICGPublishEventType {
        ICGPublishEventTypeUpdateUserInfo,
        ICGPublishEventTypeMemoryWaring,
        ICGPublishEventTypeEnableBle,
        ICGPublishEventTypeDisableBle,
        ICGPublishEventTypeEnterForeground,
        ICGPublishEventTypeEnterBackground
    }

    public static ICGPublishEvent create(ICGPublishEventType type, Object data) {
        ICGPublishEvent event = new ICGPublishEvent();
        event.type = type;
        event.data = data;
        return event;
    }
}
