/*
 * Loads and shows a rewarded video for the configured unit id. Setting one up needs both that id
 * and an app id, and the app id is passed to MobileAds.initialize. The instance is kept while the
 * unit id stays the same, so a repeat load on a loaded ad reports success at once. resume, pause
 * and destroy pass the host's lifecycle through to the instance, while internalDestroy does
 * nothing.
 */
package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.RewardedAdAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.mapping.StatusMapper;

import java.util.Map;

/**
 * Rewarded adapter built on the rewarded instance from MobileAds. It listens to the callbacks
 * itself, as RewardedVideoAdListener.
 */
public class AdmobRewardedAdapter extends RewardedAdAdapter implements RewardedVideoAdListener {

	/**
	 * The id the current instance was set up with; each load compares it with the configured id
	 * and passes it to loadAd.
	 */
	private String adUnitId;

	private RewardedVideoAd rewardedAd;

	public AdmobRewardedAdapter(Context context) {
		super(context);
	}

	@Override
	public boolean isLoaded() {
		return rewardedAd != null && rewardedAd.isLoaded();
	}

	@Override
	public void show() {
		// Does nothing while no ad is loaded.
		if (rewardedAd.isLoaded()) {
			rewardedAd.show();
		}
	}

	@Override
	protected void internalDestroy() {
	}

	@Override
	protected void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String newUnitId = network.getRewarded();
		String appId = network.getAppId();
		// A changed id drops the reference so that setup runs again below with the new id.
		if (rewardedAd != null && !adUnitId.equals(newUnitId)) {
			rewardedAd = null;
		}

		// An empty unit id or app id leaves rewardedAd null, and the load then fails below with
		// code 3.
		if (rewardedAd == null && !TextUtils.isEmpty(newUnitId) && !TextUtils.isEmpty(appId)) {
			adUnitId = newUnitId;
			MobileAds.initialize(getContext(), appId);
			rewardedAd = MobileAds.getRewardedVideoAdInstance(getContext());
			rewardedAd.setRewardedVideoAdListener(this);
		}

		if (rewardedAd != null) {
			// An instance that already holds a loaded ad reports success at once instead of
			// requesting again.
			if (!rewardedAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				rewardedAd.loadAd(adUnitId, adRequest);
			} else {
				notifyLoadSuccess();
			}
		} else {
			notifyLoadFailed(3);
		}
	}

	/**
	 * Each callback forwards to the notify method of the same event; leaving the app from the ad
	 * counts as its click.
	 */
	@Override
	public void onRewardedVideoAdLoaded() {
		notifyLoadSuccess();
	}

	@Override
	public void onRewardedVideoAdOpened() {
		notifyAdShown();
	}

	/**
	 * Video start and completion have no notify counterpart and are ignored; the reward arrives
	 * through onRewarded.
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
		notifyLoadFailed(StatusMapper.mapStatus(i));
	}

	@Override
	public void onRewardedVideoCompleted() {

	}

	/**
	 * Before the first successful setup, resume, pause and destroy do nothing.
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
}
