package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves: there is no
 * analytics host here, so it records the events sent, in order.
 */
public class MobclickAgent {
    private static final List<String> events = new ArrayList<>();

    /**
     * Starts the SDK; the stand-in needs no start.
     */
    public static void init(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static List<String> getEvents() {
        return Collections.unmodifiableList(events);
    }
}
