/*
 * Loads and shows a rewarded video through the MobileAds rewarded instance and forwards its
 * callbacks to the inherited notify methods, with reward earned reported and leaving the app
 * counted as a click. The instance is kept while the unit id stays the same, so a repeat load on a
 * loaded ad reports success at once. internalDestroy and destroy both release the instance with a
 * context, while resume and pause pass lifecycle calls through.
 */
package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.RewardedAdAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.mapping.ResultMapper;

import java.util.Map;

/**
 * Rewarded adapter with the same structure as the AdMob one. It uses PublisherAdRequest requests, and errors go
 * through ResultMapper. It needs no app id.
 */
public class AdxRewardedAdapter extends RewardedAdAdapter implements RewardedVideoAdListener {

	/**
	 * The unit id the current instance was set up with; it is passed to loadAd and compared on
	 * each load.
	 */
	private String adUnitId;

	private RewardedVideoAd rewardedAd;

	public AdxRewardedAdapter(Context context) {
		super(context);
	}

	@Override
	public boolean isLoaded() {
		return rewardedAd != null && rewardedAd.isLoaded();
	}

	@Override
	protected void internalDestroy() {
		// The instance is released, but the reference is kept, so isLoaded and later loads still
		// go to it.
		if (rewardedAd != null) {
			rewardedAd.destroy(getContext());
		}
	}

	@Override
	protected void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String newUnitId = network.getRewarded();
		// The listener is detached before the reference is dropped, so the old instance stops
		// calling this adapter; setup below attaches it again if the new id is not empty.
		if (rewardedAd != null && !adUnitId.equals(newUnitId)) {
			rewardedAd.setRewardedVideoAdListener((RewardedVideoAdListener) null);
			rewardedAd = null;
		}

		// Setup needs only a non-empty unit id. An empty one leaves rewardedAd null, and the load
		// then fails with code 3.
		if (rewardedAd == null && !TextUtils.isEmpty(newUnitId)) {
			adUnitId = newUnitId;
			rewardedAd = MobileAds.getRewardedVideoAdInstance(getContext());
			rewardedAd.setRewardedVideoAdListener(this);
		}

		if (rewardedAd != null) {
			// An instance that already holds a loaded ad reports success at once instead of
			// requesting again.
			if (!rewardedAd.isLoaded()) {
				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
				rewardedAd.loadAd(adUnitId, adRequest);
			} else {
				notifyLoadSuccess();
			}
		} else {
			notifyLoadFailed(3);
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		notifyLoadSuccess();
	}

	@Override
	public void onRewardedVideoAdOpened() {
		notifyAdShown();
	}

	/**
	 * Video start and completion have no notify counterpart; the reward arrives through
	 * onRewarded.
	 */
	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		notifyAdClosed();
	}

	@Override
	public void onRewarded(RewardItem reward) {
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

	/**
	 * Before the first setup, resume, pause and destroy do nothing.
	 */
	@Override
	public void resume(Context context) {
		if (rewardedAd != null) {
			rewardedAd.resume(context);
		}
	}

	@Override
	public void pause(Context context) {
		if (rewardedAd != null) {
			rewardedAd.pause(context);
		}
	}

	@Override
	public void destroy(Context context) {
		if (rewardedAd != null) {
			rewardedAd.destroy(context);
		}
	}

	@Override
	public void show() {
		// Does nothing while no ad is loaded.
		if (rewardedAd.isLoaded()) {
			rewardedAd.show();
		}
	}
}
