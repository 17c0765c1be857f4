/*
 * Reports Wi-Fi as 1 when it is enabled and 0 otherwise, and flips it to the opposite of its
 * current state through WifiManager.
 */
package controls;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiToggle {
    private Context context;
    private WifiManager wifiManager;

    public WifiToggle(Context context) {
        this.context = context;
        // "wifi" is the value of Context.WIFI_SERVICE.
        this.wifiManager = (WifiManager) this.context.getSystemService("wifi");
    }

    public int getWifiState() {
        return this.wifiManager.isWifiEnabled() ? 1 : 0;
    }

    public void toggleWifi() {
        if (this.wifiManager.isWifiEnabled()) {
            this.wifiManager.setWifiEnabled(false);
        } else {
            this.wifiManager.setWifiEnabled(true);
        }
    }
}
