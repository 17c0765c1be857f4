// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds: initialize and
// getRewardedVideoAdInstance (one per process, as the SDK keeps it).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
	private static String appId;
	private static RewardedVideoAd rewardedVideoAd;

	public static void initialize(Context context, String applicationId) {
		appId = applicationId;
	}

	public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (rewardedVideoAd == null) {
			rewardedVideoAd = new RewardedVideoAd(context);
		}
		return rewardedVideoAd;
	}
}
