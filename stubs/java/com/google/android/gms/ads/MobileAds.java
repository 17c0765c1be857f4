// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds: a(ctx, appId) initialize,
// a(ctx) getRewardedVideoAdInstance (one per process, as the SDK keeps it).
package com.google.android.gms.ads;

import android.content.Context;

import ev.b_2;

public class MobileAds {
	private static String appId;
	private static b_2 rewardedVideoAd;

	public static void a(Context context, String applicationId) {
		appId = applicationId;
	}

	public static synchronized b_2 a(Context context) {
		if (rewardedVideoAd == null) {
			rewardedVideoAd = new b_2(context);
		}
		return rewardedVideoAd;
	}
}
