package network;

import android.content.Context;

import app.core.AppContext;
import app.network.ApiClient;
import app.response.ConfigResponse;
import app.util.ConfigChecker;
import app.util.JsonMapper;
import app.util.Logger;
import app.util.PrefsStore;
import app.util.ResourceReader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmera.android.apptracking.models.AdConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the ad config. It starts from the last config kept in prefs, or else from the default in
 * res/raw/app_config; the first read also asks the server for the current one, which is kept and
 * handed to the registered listeners.
 */
public class AdNetworkManager {
	private static final String KEY_AD_CONFIG = "ad_config";

	private static AdConfig config;
	/**
	 * Makes sure only one server request runs at a time.
	 */
	private static boolean refreshing;
	private static final List<ConfigListener> listeners = new ArrayList<>();

	public interface ConfigListener {
		void onConfigChanged();
	}

	/**
	 * Null only while the application has not started yet.
	 */
	public static synchronized AdConfig getConfig() {
		// Loading is lazy. The first call with a context returns the saved or default config at
		// once, and the server copy arrives later through the listeners.
		if (config == null) {
			Context context = AppContext.getInstance().getContext();
			// Before the application starts this returns null; the next call tries again.
			if (context != null) {
				config = loadConfig(context);
				refreshConfig(context);
			}
		}
		return config;
	}

	public static synchronized void registerListener(ConfigListener listener) {
		// Registering the same listener twice adds it once. There is no removal, so a listener
		// stays in the list for the life of the process.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * An ad event: kind is "interstitial" (shown) or "native" (clicked), network as formatted by
	 * AdapterNameFormatter.
	 */
	public static void reportEvent(Context context, String kind, String network) {
		Logger.info("ad event: " + kind + " " + network);
	}

	private static AdConfig loadConfig(Context context) {
		String saved = PrefsStore.getInstance(context).getString(KEY_AD_CONFIG, null);
		// A config saved by an earlier refresh wins over the bundled default.
		if (saved != null) {
			return JsonMapper.getInstance().fromJson(saved, AdConfig.class);
		}
		ConfigChecker.requireAppConfig(context);
		// getIdentifier returns 0 when no raw resource of that name exists.
		int rawId = context.getResources().getIdentifier("app_config", "raw",
				context.getPackageName());
		return JsonMapper.getInstance().fromJson(ResourceReader.readRawResource(context, rawId),
				AdConfig.class);
	}

	private static void refreshConfig(final Context context) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		ApiClient.getInstance(context).fetchConfig(new Response.Listener<ConfigResponse>() {
			@Override
			public void onResponse(ConfigResponse response) {
				// Cleared on both outcomes, so a later refresh is not blocked.
				refreshing = false;
				// A nonzero error code or an empty result keeps the current config and notifies
				// nobody.
				if (response.getErrorCode() == 0 && response.getResult() != null) {
					List<ConfigListener> toNotify;
					// Config and prefs change under the same class lock that getConfig holds.
					synchronized (AdNetworkManager.class) {
						config = response.getResult();
						PrefsStore.getInstance(context).putString(KEY_AD_CONFIG,
								JsonMapper.getInstance().toJson(config));
						// Listeners are called on a copy and outside the lock, so one may register
						// another without a concurrent modification.
						toNotify = new ArrayList<>(listeners);
					}
					for (ConfigListener listener : toNotify) {
						listener.onConfigChanged();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				refreshing = false;
				Logger.info("ad config refresh failed: " + error);
			}
		});
	}
}
