package cn.jalvovio.lib.listeners;

/** 1: the data source is set; 0: no such bound device or function. */
public interface MiaoSetDataSourceListener {
    void onError(int code, String msg);

    void onSetDataSourceResult(int result);
}
