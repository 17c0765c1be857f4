package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers of the ad mediation: network state, and the adapter class named in the ad config.
 */
public class AdUtils {
	private static final String ADAPTER_PACKAGE = "com.renmera.android.apptracking.ads.adapters.";

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The config names adapters by their simple class name, e.g. "AdmobInterstitialAdapter".
	 */
	public static String resolveClassName(String simpleName) {
		return ADAPTER_PACKAGE + simpleName;
	}
}
