package cn.jalvovio.lib.listeners;

import java.util.ArrayList;
import java.util.HashMap;

/** The devices found, each with "name" and "mac"; empty when none was found in time. */
public interface MiaoScanBleListener {
    void onScanbleResponse(ArrayList<HashMap<String, String>> devices);

    void onError(int code, String msg);
}
