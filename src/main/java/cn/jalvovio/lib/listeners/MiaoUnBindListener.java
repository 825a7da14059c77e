package cn.jalvovio.lib.listeners;

/** 1: unbound; 0: the device was not bound. */
public interface MiaoUnBindListener {
    void onError(int code, String msg);

    void onUnBindResponse(int status);
}
