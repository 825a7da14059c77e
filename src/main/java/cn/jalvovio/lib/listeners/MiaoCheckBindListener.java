package cn.jalvovio.lib.listeners;

/** 1: the device can be bound; 3: it is bound already. */
public interface MiaoCheckBindListener {
    void onCheckBindRespone(int status);

    void onError(int code, String msg);
}
