package utils;

import android.view.View;

import com.ios12style.notificationcenter.R;
import com.privedex.activity.MainActivity;

/**
 * Puts the settings screen into its premium state: no ads.
 */
public class AppStatusHelper {
    public static void applyPremium(MainActivity activity) {
        MainActivity.showAds = false;
        activity.findViewById(R.id.nativeAdsView).setVisibility(View.GONE);
    }
}
