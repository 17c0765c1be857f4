package app.util;

import android.content.Context;

import app.config.Utils;

/**
 * Names around the adapters: the network an adapter class belongs to, and the house ads to leave
 * out.
 */
public class AdapterNameFormatter {

	/**
	 * The network part of an adapter's simple class name: "AdmobInterstitialAdapter" gives
	 * "Admob", "HouseNativeAdapter" gives "House".
	 */
	public static String format(String simpleClassName) {
		return simpleClassName.replaceFirst(
				"(Banner|Interstitial|NativeAd|Native|Rewarded)?Adapter$", "");
	}

	/**
	 * A house ad names the package of the app it promotes; it is left out once that app is
	 * installed.
	 */
	public static boolean isExcluded(Context context, String adapterName) {
		return Utils.isPackageInstalled(context, adapterName);
	}
}
