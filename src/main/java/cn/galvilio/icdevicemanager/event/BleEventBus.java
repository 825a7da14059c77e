package cn.galvilio.icdevicemanager.event;

import cn.galvilio.icdevicemanager.util.TaskRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * How the SDK's parts talk to each other: a listener registers for an event class, and each posted event
 * reaches the listeners of its class one after the other on the SDK's work thread, in the order the events
 * were posted, so a part never runs twice at once.
 */
public class BleEventBus {
    private static final Map<Class<?>, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public interface EventListener {
        void onEvent(BaseEvent event);
    }

    public static void register(Class<? extends BaseEvent> type, EventListener listener) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** The listener hears no more events, of any class. */
    public static void unregister(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public static void post(final BaseEvent event) {
        TaskRunner.getInstance().postWork(() -> {
            List<EventListener> list = listeners.get(event.getClass());
            if (list != null) {
                for (EventListener listener : list) {
                    listener.onEvent(event);
                }
            }
        });
    }

    /** Starts the work thread that delivers the events. */
    public static void start() {
        TaskRunner.getInstance();
    }
}
