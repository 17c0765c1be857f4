/*
 * Loads native ads one network at a time, in selector order, with a house config appended when
 * absent. loadNextAd destroys the current adapter, advances a wrapping index and instantiates
 * adapters by reflection until one starts loading. A failure either moves on to the next network
 * or, when offline or at the last network, retries after 30 seconds. Only one adapter is live at a
 * time, and renderAd draws from it.
 */
package app.ads.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.ads.adapters.NativeAdAdapter;
import network.AdNetworkManager;
import network.AdNetworkManager.ConfigListener;
import app.listeners.StageListener;
import app.options.Options;
import app.util.AdUtils;
import app.util.AdapterNameFormatter;
import app.util.Logger;

import com.renmera.android.apptracking.ads.adapters.HouseNativeAdapter;
import com.renmera.android.apptracking.internal.AdNetworkSelector;
import com.renmera.android.apptracking.models.AdConfig;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class NativeAdManager implements ConfigListener, StageListener {

	private Context context;
	private List<AdNetworkConfig> adConfigs;
	/**
	 * Position of currentAd in adConfigs; loadConfigs sets it to -1 so the first increment lands
	 * on 0.
	 */
	private int adIndex;
	private NativeAdAdapter currentAd;
	private NativeAdCallback listener;
	/**
	 * Set by onAdLoaded and cleared on every loadNextAd; it decides whether a failure callback
	 * still counts.
	 */
	private boolean adLoaded;

	public NativeAdManager(Context context) {
		this.context = context;
	}

	private void loadConfigs() {

		AdConfig adConfig = AdNetworkManager.getConfig();
		adConfigs = AdNetworkSelector.getInstance().selectNativeNetworks(
				adConfig);

		boolean flag = false;
		for (AdNetworkConfig config : adConfigs) {
			if (HouseNativeAdapter.class.getSimpleName().equals(
					config.getNativeClass())) {
				flag = true;
				break;
			}
		}

		if (!flag) {
			AdNetworkConfig houseConfig = new AdNetworkConfig();
			houseConfig.setNativeClass(HouseNativeAdapter.class.getSimpleName());
			adConfigs.add(houseConfig);
		}

		adIndex = -1;

		loadNextAd();

	}

	private void loadNextAd() {

		Logger.info("load next native ad");

		// The previous adapter is destroyed, dropping its listener, before the next one is tried;
		// the next one's failure counts again even if an earlier ad had loaded.
		if (currentAd != null) {
			currentAd.destroy();
			currentAd = null;
		}
		adLoaded = false;

		adIndex++;

		// Wraps to the first network after the last, so the cycle repeats indefinitely.
		if (adIndex >= adConfigs.size()) { // restart over
			adIndex = 0;
		}

		// The listed reflection exceptions are printed and the loop moves to the next config; the
		// first adapter that constructs and starts loading ends the search.
		while (adIndex < adConfigs.size()) {
			AdNetworkConfig config = adConfigs.get(adIndex);

			try {
				String className = AdUtils.resolveClassName(config
						.getNativeClass());
				Class<?> clazz = Class.forName(className);
				Logger.info("load:"+clazz.getSimpleName());
				currentAd = (NativeAdAdapter) clazz.getConstructor(Context.class)
						.newInstance(context);
				
				currentAd.setInternalNativeAdListener(NativeAdManager.this);
				currentAd.loadAd(config, null);

				break;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			adIndex++;
		}

		// Reached only when every network from the wrapped index onward failed to instantiate. The
		// index is left at the list size, so the next loadNextAd wraps it to 0.
		if (adIndex >= adConfigs.size()) {
			if (listener != null) {
				listener.onNoAdAvailable();
			}
		}
	}

	/**
	 * Needs a current adapter; currentAd is null before the first load and after every network
	 * failed to instantiate.
	 */
	public View renderAd(Options options) {
		return currentAd.render(options);
	}

	@Override
	public void onConfigChanged() {
		// Reloads only when nothing is loaded, so a config change never replaces a ready ad.
		if (currentAd == null || !currentAd.isAdLoaded()) {
			loadConfigs();
		}
	}

	public void setListener(NativeAdCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onAdLoaded(NativeAdAdapter adapter) {
		adLoaded = true;
		if (listener != null) {
			listener.onAdLoaded(this);
		}
	}

	@Override
	public void onAdFailedToLoad(NativeAdAdapter adapter, int errorCode) {
		// Once the current adapter's ad has loaded, later failures are ignored until the next load.
		if (!adLoaded) {
			// The app hears onNoAdAvailable on every failure, even when another network is about
			// to be tried.
			if (listener != null) {
				listener.onNoAdAvailable();
			}

			// no internet, or last ad, hence, try reloading the ad again
			// and again
			if ((errorCode == 1 && !AdUtils.isOnline(context))
					|| adIndex == (adConfigs.size() - 1)) {
				// Example with three networks: failing at index 2 waits 30 s and then wraps to
				// index 0, while failing at index 0 with code 3 moves straight to index 1.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						NativeAdManager.this.loadNextAd();
					}
				}, 30000);
			} else {
				loadNextAd();
			}
		}
	}

	@Override
	public void onAdClicked(NativeAdAdapter adapter) {
		// Clicks are reported as a native event; NativeAdCallback has no click method, so the app
		// itself is not told.
		AdNetworkManager.reportEvent(context, "native",
				AdapterNameFormatter.format(adapter.getClass().getSimpleName()));
	}

	/**
	 * Registers for config changes on every call, then rereads the config and restarts from the
	 * first network.
	 */
	public void reload() {
		AdNetworkManager.registerListener(this);
		loadConfigs();
	}

}
