package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.RewardedAdAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import ev.a_2;
import ev.b_2;
import ev.c_2;

import app.mapping.ResultMapper;

import java.util.Map;

/**
 * Rewarded adapter with the same structure as the AdMob one. It uses PublisherAdRequest requests, and errors go
 * through ResultMapper. It needs no app id.
 */
public class AdxRewardedAdapter extends RewardedAdAdapter implements c_2 {

	private String adUnitId;

	private b_2 rewardedAd;

	public AdxRewardedAdapter(Context context) {
		super(context);
	}

	@Override
	public boolean isLoaded() {
		return rewardedAd != null && rewardedAd.a();
	}

	@Override
	protected void internalDestroy() {
		if (rewardedAd != null) {
			rewardedAd.c(getContext());
		}
	}

	@Override
	protected void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String newUnitId = network.getRewarded();
		// The listener is detached before the instance is dropped, so no callbacks arrive for the
		// old unit.
		if (rewardedAd != null && !adUnitId.equals(newUnitId)) {
			rewardedAd.a((c_2) null);
			rewardedAd = null;
		}

		if (rewardedAd == null && !TextUtils.isEmpty(newUnitId)) {
			adUnitId = newUnitId;
			rewardedAd = MobileAds.a(getContext());
			rewardedAd.a(this);
		}

		if (rewardedAd != null) {
			if (!rewardedAd.a()) {
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
				rewardedAd.a(adUnitId, adRequest);
			} else {
				notifyLoadSuccess();
			}
		} else {
			// Reached only when the unit id is empty. Failure code 3 is reported.
			notifyLoadFailed(3);
		}
	}

	/**
	 * Callbacks forward to the notify methods in the same pairing as the AdMob rewarded adapter.
	 */
	@Override
	public void onRewardedVideoAdLoaded() {
		notifyLoadSuccess();
	}

	@Override
	public void onRewardedVideoAdOpened() {
		notifyAdShown();
	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		notifyAdClosed();
	}

	@Override
	public void onRewarded(a_2 reward) {
		notifyRewardEarned();
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		notifyAdClicked();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		notifyLoadFailed(ResultMapper.mapResult(i));
	}

	@Override
	public void onRewardedVideoCompleted() {

	}

	@Override
	public void resume(Context context) {
		if (rewardedAd != null) {
			rewardedAd.b(context);
		}
	}

	@Override
	public void pause(Context context) {
		if (rewardedAd != null) {
			rewardedAd.a(context);
		}
	}

	@Override
	public void destroy(Context context) {
		if (rewardedAd != null) {
			rewardedAd.c(context);
		}
	}

	@Override
	public void show() {
		// Assumes a prior load set rewardedAd. Without one, this throws.
		if (rewardedAd.a()) {
			rewardedAd.b();
		}
	}
}
