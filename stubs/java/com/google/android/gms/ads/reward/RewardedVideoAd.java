// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd:
// loadAd ends in onRewardedVideoAdFailedToLoad(no fill).
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class RewardedVideoAd {
	private final Context context;
	private RewardedVideoAdListener listener;

	public RewardedVideoAd(Context context) {
		this.context = context;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		// nothing is ever loaded, so there is nothing to show
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		postNoFill();
	}

	public void loadAd(String adUnitId, PublisherAdRequest request) {
		postNoFill();
	}

	private void postNoFill() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * Does nothing here, while the SDK pauses and resumes the ad with the activity.
	 */
	public void pause(Context context) {
	}

	public void resume(Context context) {
	}

	public void destroy(Context context) {
		listener = null;
	}
}
