/*
 * Base for interstitial adapters. loadAd arms the 15-second timeout, records the config's network
 * id and hands off to internalLoadAd. A reported success or failure cancels the timeout before the
 * phase listener hears of it; if the timeout comes first, the failure is reported with code 3
 * instead. The recorded network id is the key InterstitialManager uses for its per-network state.
 */
package app.ads.adapters;

import android.content.Context;

import app.listeners.PhaseListener;

import com.renmera.android.apptracking.models.AdNetworkConfig;

import java.util.Map;

public abstract class InterstitialAdAdapter extends BaseAdAdapter {
	
	/**
	 * Set on each loadAd from the config; it stays 0 until the first load.
	 */
	private int adNetworkId;
	
	protected PhaseListener listener;
	
	public InterstitialAdAdapter(Context context) {
		super(context);
	}

	protected abstract void internalDestroy();
	
	protected void notifyLoadFailed(int errorCode) {
		cancelTimeout();
		if (listener != null) {
			listener.onAdFailedToLoad(this, errorCode);
		}
	}
	
	protected void notifyLoadSuccess() {
		cancelTimeout();
		if (listener != null) {
			listener.onAdLoaded(this);
		}
	}
	
	/**
	 * Dropping the listener first means later notifies, including a pending timeout failure, reach
	 * no one.
	 */
	public void destroy() {
		this.listener = null;
		internalDestroy();
	}
	
	public int getAdNetworkId() {
		return this.adNetworkId;
	}
	
	protected abstract void internalLoadAd(AdNetworkConfig config, Map<String, Object> params);
	
	public abstract boolean isLoaded();
	
	@Override
	protected void onTimeout() {
		// Code 3 is what InterstitialManager treats as final, marking the network failed at once
		// instead of retrying it next round.
		notifyLoadFailed(3);
	}
	
	public void loadAd(AdNetworkConfig config, Map<String, Object> params) {
		// The timeout is armed before internalLoadAd, so a subclass that reports synchronously
		// still cancels it.
		startTimeout();
		
		this.adNetworkId = config.getAdNetworkId();
		
		internalLoadAd(config, params);
	}
	
	protected void notifyAdClicked() {
		if (listener != null) {
			listener.onAdClicked(this);
		}
	}

	public abstract void show();
	
	protected void notifyAdClosed() {
		if (listener != null) {
			listener.onAdClosed(this);
		}
	}
	
	protected void notifyAdShown() {
		if (listener != null) {
			listener.onAdShown(this);
		}
	}
	
	public void setInternalInterstitialAdListener(PhaseListener listener) {
		this.listener = listener;
	}

}
