package cn.galvilio.icdevicemanager.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * How the SDK's parts talk to each other: a listener registers for an event class, and each posted event reaches
 * the listeners of its class at once, on the thread that posts it (the SDK's work thread), once the bus is started.
 */
public class BleEventBus {
    private static final Map<Class<?>, List<EventListener>> listeners = new ConcurrentHashMap<>();
    private static volatile boolean started;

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

    public static void post(BaseEvent event) {
        List<EventListener> list = listeners.get(event.getClass());
        if (started && list != null) {
            for (EventListener listener : list) {
                listener.onEvent(event);
            }
        }
    }

    public static void start() {
        started = true;
    }
}
