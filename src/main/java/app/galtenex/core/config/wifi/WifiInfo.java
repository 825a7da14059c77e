package app.galtenex.core.config.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi that the phone is on, which the device is to join.
 */
public class WifiInfo {
    private final android.net.wifi.WifiInfo info;

    public WifiInfo(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        info = manager == null ? null : manager.getConnectionInfo();
    }

    /** The network's name, without the quotes that Android puts around it, or null. */
    public String getSsid() {
        String ssid = info == null ? null : info.getSSID();
        return ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
                ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** The access point's MAC address ("aa:bb:cc:dd:ee:ff"), or null. */
    public String getBssid() {
        return info == null ? null : info.getBSSID();
    }
}
