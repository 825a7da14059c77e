/*
 * Holds listeners in a copy-on-write list, safe to iterate during registration; one already
 * present by equals is not added again.
 */
package com.android.mltcode.blecorelib.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered listeners, each once.
 */
public class CallbackManager<T> implements ListenerRegistry<T> {
    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerListener(T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
