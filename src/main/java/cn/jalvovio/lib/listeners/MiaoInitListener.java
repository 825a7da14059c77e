/*
 * Told once setup succeeds, or given an error code and message.
 */
package cn.jalvovio.lib.listeners;

public interface MiaoInitListener {
    void onError(int code, String msg);

    void onSuccess();
}
