package utils;

import com.privedex.activity.MainActivity;

/**
 * The settings screen's premium state. MainActivity.updateUI already sets what premium changes on
 * the screen (title, VIP row, gesture rows); ads are not tied to premium (loadAds and the banner
 * run either way), so there is nothing left to apply here.
 */
public class AppStatusHelper {
    /**
     * Has no body, so calling it never changes the screen.
     */
    public static void applyPremium(MainActivity activity) {
    }
}
