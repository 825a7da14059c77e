/*
 * Callback interface with two no-argument methods, onEnable and onDisable.
 */
package watch.control.listener;

/**
 * 开关监听
 */
public interface ToggleListener {
    void onEnable();
    void onDisable();
}
