package com.android.mltcode.blecorelib.listener;

/**
 * Takes listeners of events.
 */
public interface ListenerRegistry<T> {
    void registerListener(T listener);
}
