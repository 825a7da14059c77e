/*
 * Callback interface receiving a single int state for notification changes.
 */
package watch.control.base;

/**
 * 通知状态监听
 */
public interface NotifyStateListener {
    void notifyState(int state);
}
