package banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.adapters.BannerAdAdapter;
import app.listeners.SessionListener;
import app.util.AdUtils;
import app.util.AdapterNameFormatter;
import app.util.Logger;

import com.renmera.android.apptracking.ads.adapters.HouseBannerAdapter;
import com.renmera.android.apptracking.internal.AdNetworkSelector;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import network.AdNetworkManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A 50 dp banner at the bottom of a screen. It walks the networks with a banner unit id in the
 * config's order through their banner adapters (the network's adapters share its name, e.g.
 * AdmobInterstitialAdapter and AdmobBannerAdapter), then the house banner; after the last one it
 * starts over 30 s later.
 */
public class BannerHelper implements SessionListener {
	private static final int BANNER_HEIGHT_DP = 50;

	private final Activity activity;
	private final FrameLayout container;
	private List<AdNetworkConfig> networks;
	private int index = -1;
	private BannerAdAdapter currentAdapter;

	private BannerHelper(Activity activity, FrameLayout container) {
		this.activity = activity;
		this.container = container;
	}

	public static void show(Activity activity) {
		int height = (int) (BANNER_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
		FrameLayout container = new FrameLayout(activity);
		activity.addContentView(container, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
		container.setVisibility(View.GONE);

		BannerHelper helper = new BannerHelper(activity, container);
		helper.networks = AdNetworkSelector.getInstance().selectBannerNetworks(AdNetworkManager.getConfig());
		helper.networks.add(null); // the house banner
		helper.loadNext();
	}

	private void loadNext() {
		if (currentAdapter != null) {
			currentAdapter.destroy();
			currentAdapter = null;
		}
		container.removeAllViews();
		if (activity.isFinishing()) {
			return;
		}

		while (++index < networks.size()) {
			AdNetworkConfig network = networks.get(index);
			String className = network == null ? HouseBannerAdapter.class.getSimpleName()
					: bannerClassOf(network);
			if (className == null) {
				continue;
			}
			try {
				BannerAdAdapter adapter = (BannerAdAdapter) Class.forName(AdUtils.resolveClassName(className))
						.getConstructor(Context.class).newInstance(activity);
				Map<String, Object> params = new HashMap<>();
				params.put(BannerAdAdapter.OPT_ADSIZE, BannerAdAdapter.ADSIZE_BANNER);
				currentAdapter = adapter;
				adapter.setInternalAdListener(this);
				View view = adapter.loadBanner(network == null ? new AdNetworkConfig() : network, params);
				if (view != null) {
					// added now: the house banner only shows its image once its view is attached
					container.addView(view);
					return;
				}
			} catch (Exception e) {
				Logger.info("banner adapter " + className + ": " + e);
			}
			currentAdapter = null;
		}

		// every network tried: start over later
		index = -1;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				loadNext();
			}
		}, 30000);
	}

	private static String bannerClassOf(AdNetworkConfig network) {
		String adapterClass = !TextUtils.isEmpty(network.getInterstitialClass())
				? network.getInterstitialClass() : network.getNativeClass();
		if (TextUtils.isEmpty(adapterClass)) {
			return null;
		}
		return AdapterNameFormatter.format(adapterClass) + "BannerAdapter";
	}

	@Override
	public void onAdLoaded(BannerAdAdapter adapter) {
		if (adapter == currentAdapter) {
			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdFailedToLoad(final BannerAdAdapter adapter, int errorCode) {
		if (adapter == currentAdapter) {
			Logger.debug("banner failed: " + adapter.getClass().getSimpleName() + " code " + errorCode);
			container.setVisibility(View.GONE);
			// the next network comes in a later step: the adapter may still be walking its
			// listeners, so it is not destroyed inside its own callback
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (adapter == currentAdapter) {
						loadNext();
					}
				}
			});
		}
	}

	@Override
	public void onAdClicked(BannerAdAdapter adapter) {
		AdNetworkManager.reportEvent(activity, "banner",
				AdapterNameFormatter.format(adapter.getClass().getSimpleName()));
	}
}
