/*
 * Base for native adapters. loadAd arms the shared timeout, records the network id and calls
 * internalLoadAd; render later builds a view from the loaded ad using the given options. A
 * reported success or failure cancels the timeout before the stage listener is told, and a timeout
 * reports failure code 3. destroy clears the listener before internalDestroy, so late results are
 * ignored.
 */
package app.ads.adapters;

import android.content.Context;
import android.view.View;

import app.listeners.StageListener;
import app.options.Options;

import com.renmera.android.apptracking.models.AdNetworkConfig;

import java.util.Map;

public abstract class NativeAdAdapter extends BaseAdAdapter {

	private int adNetworkId;
	/**
	 * Private here, unlike the other bases; subclasses reach it only through the notify methods.
	 */
	private StageListener listener;

	public NativeAdAdapter(Context context) {
		super(context);
	}
	
	protected abstract void internalDestroy();
	
	protected abstract void internalLoadAd(AdNetworkConfig config, Map<String, Object> params);
	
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
	
	protected void notifyAdClicked() {
		if (listener != null) {
			listener.onAdClicked(this);
		}
	}
	
	/**
	 * After this call, even a timeout still pending reports to no one, because notifyLoadFailed
	 * finds a null listener.
	 */
	public void destroy() {
		this.listener = null;
		internalDestroy();
	}
	
	public int getAdNetworkId() {
		return adNetworkId;
	}

	public abstract boolean isAdLoaded();

	@Override
	protected void onTimeout() {
		// NativeAdManager handles code 3 like any online failure and moves to the next network,
		// unless this is the last one.
		notifyLoadFailed(3);
	}

	public void loadAd(AdNetworkConfig config, Map<String, Object> params) {
		startTimeout();
		
		this.adNetworkId = config.getAdNetworkId();
		
		internalLoadAd(config, params);
	}

	public abstract View render(Options options);

	public void setInternalNativeAdListener(StageListener stageListener) {
		this.listener = stageListener;
	}

}
