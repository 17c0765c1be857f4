/*
 * Holds app-wide constants: a gray color parsed once from a hex string, the package name, and ad
 * identifiers for the app and for banner, interstitial and rewarded units.
 */
package app.settings;

import android.graphics.Color;

public class AppConstants {
    public interface ColorPalette {
        int grayColor = Color.parseColor("#aaaaaa");
    }

    public static String packageName = "com.assistivetouch.controlcenter";
    public static String adAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static String adUnitBanner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String adUnitInterstitial = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String adUnitReward = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
