/*
 * Base for banner adapters: a subclass builds and returns the banner view from loadBanner, then
 * reports load results and clicks through the protected notify methods, which forward to the
 * session listener when one is set. Unlike the other adapter bases, these notify methods do not
 * cancel the shared timeout, and onTimeout here does nothing, so a timeout reports no failure for
 * banners.
 */
package app.ads.adapters;

import android.content.Context;
import android.view.View;

import app.listeners.SessionListener;

import com.renmera.android.apptracking.models.AdNetworkConfig;

import java.util.Map;

public abstract class BannerAdAdapter extends BaseAdAdapter {

	public static final String OPT_ADSIZE = "adsize";
	public static final String ADSIZE_BANNER = "BANNER";
	public static final String ADSIZE_BANNER_90 = "BANNER_90";
	public static final String ADSIZE_RECTANGLE_250 = "RECTANGLE_250";

	protected SessionListener listener;

	public BannerAdAdapter(Context context) {
		super(context);
	}

	protected void notifyLoadFailed(int errorCode) {
		if (listener != null) {
			listener.onAdFailedToLoad(this, errorCode);
		}
	}
	protected void notifyAdClicked() {
		if (listener != null) {
			listener.onAdClicked(this);
		}
	}
	
	protected void notifyLoadSuccess() {
		if (listener != null) {
			listener.onAdLoaded(this);
		}
	}
	
	/**
	 * The listener is cleared before internalDestroy, so any notify the subclass raises during
	 * teardown is dropped by the null checks.
	 */
	public void destroy() {
		this.listener = null;
		internalDestroy();
	}
	
	protected abstract void internalDestroy();
	
	@Override
	protected void onTimeout() {
		
	}
	
	public abstract View loadBanner(AdNetworkConfig config, Map<String, Object> params);
	
	/**
	 * Replaces any earlier listener; passing null silences every later notification.
	 */
	public void setInternalAdListener(SessionListener listener) {
		this.listener = listener;
	}

}
