/*
 * Base for rewarded adapters, following the same load path as the interstitial and native bases:
 * loadAd arms the timeout, records the network id and calls internalLoadAd. The load notifications
 * cancel the timeout before the task listener hears of them. It adds a reward notification and
 * leaves show, pause, resume and a context-taking destroy to subclasses.
 */
package app.ads.adapters;

import android.content.Context;

import app.listeners.TaskListener;

import com.renmera.android.apptracking.models.AdNetworkConfig;

import java.util.Map;

/**
 * Base for rewarded adapters.
 */
public abstract class RewardedAdAdapter extends BaseAdAdapter {
	
	/**
	 * Protected, so subclasses may call it directly, bypassing the null checks in the notify
	 * methods.
	 */
	protected TaskListener listener;

	private int adNetworkId;
	
	public RewardedAdAdapter(Context context) {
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
	
	protected void notifyAdShown() {
		if (listener != null) {
			listener.onAdShown(this);
		}
	}
	
	/**
	 * Only this overload clears the listener and calls internalDestroy; destroy(Context) is
	 * abstract and does whatever the subclass defines.
	 */
	public void destroy() {
		this.listener = null;
		internalDestroy();
	}
	
	public abstract void destroy(Context ctx);
	
	public int getAdNetworkId() {
		return adNetworkId;
	}
	
	public abstract boolean isLoaded();
	
	@Override
	protected void onTimeout() {
		// A timeout reports error code 3 through onAdFailedToLoad.
		notifyLoadFailed(3);
	}
	
	protected void notifyAdClosed() {
		if (listener != null) {
			listener.onAdClosed(this);
		}
	}
	
	/**
	 * Reported independently of onAdClosed; no order between reward and close is enforced here.
	 */
	protected void notifyRewardEarned() {
		if (listener != null) {
			listener.onRewarded(this);
		}
	}
	
	public void loadAd(AdNetworkConfig config, Map<String, Object> params) {
		// Armed before the network id is recorded and the subclass starts, so a synchronous result
		// still finds the timer to cancel.
		startTimeout();
		
		this.adNetworkId = config.getAdNetworkId();
		
		internalLoadAd(config, params);
	}
	
	public abstract void pause(Context ctx);
	public abstract void resume(Context ctx);
	
	public void setInternalRewardedAdListener(TaskListener listener) {
		this.listener = listener;
	}
	
	public abstract void show();

}
