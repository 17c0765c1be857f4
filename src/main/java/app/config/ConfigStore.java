/*
 * Stores notification settings, impression logs and per-campaign and per-layout timestamps in one
 * private SharedPreferences file, and caches two JSON objects in memory after they are first read.
 * One lazily created instance is shared, and its constructor takes the context from AppContext, so
 * that context must be ready before the first getInstance call. fetchNotifications works out how
 * many notifications may still be requested today and runs a background GET. On the main thread it
 * then saves any server values whose keys appear in the defaults map, and only after that passes
 * the notifications array to the caller. The int getters return those stored values, or fallbacks
 * equal to the defaults.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppContext;

/**
 * Keeps notification settings and impression records in shared preferences
 * and fetches notifications together with remote configuration from the server.
 */
public class ConfigStore {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ConfigStore instance;
    private static final String KEY_LIMIT = "fxvR";
    private static final String KEY_LOW_DELAY_MINUTES = "iKHn";
    private static final String KEY_SNOOZE_MINUTES = "JfN9";
    private static final String KEY_MEDIUM_DELAY_MINUTES = "SKo5";
    private static final String KEY_DAILY_CAP_MINUTES = "6GBp";
    private static final String KEY_FETCH_INTERVAL_MINUTES = "X5e3";
    private static final String KEY_MAX_AGE_MINUTES = "cw7v";

    /**
     * Per-id keys are a prefix followed by the decimal id, so campaign 7 and layout 7 get
     * different keys because their prefixes differ.
     */
    private static final String KEY_IMPRESSION_FORMAT = "%s%d";

    private static final String PREFKEY_CONFIGURATION = "LEQd1ewM";
    private static final String PREFKEY_NOTIFICATION_CONFIG = "LTGKiS7X";
    private static final String PREFKEY_IMPRESSIONS = "qWhcAL4x";

    private static final String PREFKEY_CAMPAIGND_TS = "WGaLglAZ";

    private static final String PREFKEY_LAYOUTD_TS = "A5LnzYsO";
    private static final String PREFKEY_LAYOUT_IMPRESSIONS = "nUiTDssO";

    private static final String PREFKEY_LAST_RESET_TIME = "KQFuEbGt";

    private static final String PREFKEY_LAST_FETCH_TIME = "uI2Etxk9";
    private static final String PREFKEY_FIRST_LAUNCH_TIME = "T0AFzvHp";

    /**
     * The key set decides which server keys applyRemoteConfig stores, and each value's type picks
     * the editor method it uses; every value put here is an Integer.
     */
    private Map<String, Object> defaults;
    /**
     * Null until a setter runs or a getter loads the stored text.
     */
    private JSONObject configuration;
    private JSONObject notificationConfig;

    private SharedPreferences prefs;

    public static ConfigStore getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance==null)
        {
            synchronized (ConfigStore.class)
            {
                if (instance==null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    private ConfigStore() {
        prefs = AppContext.getInstance().getContext().getSharedPreferences("Ky4wyOJ25B6i", Context.MODE_PRIVATE);
        defaults = new HashMap<>();
        defaults.put(KEY_LIMIT, 10);
        defaults.put(KEY_LOW_DELAY_MINUTES, 1);
        defaults.put(KEY_SNOOZE_MINUTES, 120);
        defaults.put(KEY_MEDIUM_DELAY_MINUTES, 360);
        defaults.put(KEY_DAILY_CAP_MINUTES, 1439); //23h59min
        defaults.put(KEY_FETCH_INTERVAL_MINUTES, 30);
        defaults.put(KEY_MAX_AGE_MINUTES, 60);
    }

    public void setConfiguration(JSONObject configuration) {
        this.configuration = configuration;
        // The field is set before the asynchronous apply, so getters see the new object at once; a
        // null argument throws NullPointerException on toString.
        prefs.edit().putString(PREFKEY_CONFIGURATION, configuration.toString()).apply();
    }

    public JSONObject getConfiguration() {
        // Loads once and caches; if the stored text is missing or not valid JSON, null is returned
        // and the next call tries again.
        if (configuration == null) {
            String confStr = getStringPref(PREFKEY_CONFIGURATION, null);

            if (!TextUtils.isEmpty(confStr)) {
                try {
                    configuration = new JSONObject(confStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return configuration;
    }

    public void setNotificationConfig(JSONObject notificationConfig) {
        this.notificationConfig = notificationConfig;
        prefs.edit().putString(PREFKEY_NOTIFICATION_CONFIG, notificationConfig.toString()).apply();
    }

    public JSONObject getNotificationConfig() {
        if (notificationConfig == null) {
            // Same lazy load as getConfiguration, kept under its own key.
            String confStr = prefs.getString(PREFKEY_NOTIFICATION_CONFIG, null);
            if (!TextUtils.isEmpty(confStr)) {
                try {
                    notificationConfig = new JSONObject(confStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return notificationConfig;
    }

    public long getCampaignTimestamp(int campaignId) {
        // Locale.US keeps the digits ASCII, so an id maps to the same key in any device locale; an
        // id never stored reads as 0.
        String key = String.format(Locale.US, KEY_IMPRESSION_FORMAT, PREFKEY_CAMPAIGND_TS, campaignId);
        return getLongPref(key, 0l);
    }

    public void setCampaignTimestamp(int campaignId, long timestamp) {
        String key = String.format(Locale.US, KEY_IMPRESSION_FORMAT, PREFKEY_CAMPAIGND_TS, campaignId);
        prefs.edit().putLong(key, timestamp).apply();
    }

    public long getLayoutTimestamp(int layoutId) {
        String key = String.format(Locale.US, KEY_IMPRESSION_FORMAT, PREFKEY_LAYOUTD_TS, layoutId);
        return getLongPref(key, 0l);
    }

    public void setLayoutTimestamp(int layoutId, long timestamp) {
        String key = String.format(Locale.US, KEY_IMPRESSION_FORMAT, PREFKEY_LAYOUTD_TS, layoutId);
        prefs.edit().putLong(key, timestamp).apply();
    }

    /**
     * Read, append, write: adds {campaignId, layoutId, time in epoch seconds} to the stored array,
     * which grows until clearImpressions. If the stored text cannot be parsed, the JSONException
     * skips the write, so nothing is recorded and the old text stays.
     */
    public void recordImpression(int campaignId, int layoutId) {
        String key = PREFKEY_IMPRESSIONS;
        String impressionsArrStr = prefs.getString(key, null);
        JSONArray impressions;

        try {
            if (impressionsArrStr != null) {
                impressions = new JSONArray(impressionsArrStr);
            } else {
                impressions = new JSONArray();
            }

            JSONObject impression = new JSONObject();
            impression.put("campaignId", campaignId);
            impression.put("layoutId", layoutId);
            impression.put("time", System.currentTimeMillis() / 1000l);
            impressions.put(impression);

            prefs.edit().putString(key, impressions.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as recordImpression, but for a separate list under its own key, which
     * clearLayoutImpressions removes.
     */
    public void recordLayoutImpression(int campaignId, int layoutId) {
        String key = PREFKEY_LAYOUT_IMPRESSIONS;
        String impressionsArrStr = prefs.getString(key, null);
        JSONArray impressions;

        try {
            if (impressionsArrStr != null) {
                impressions = new JSONArray(impressionsArrStr);
            } else {
                impressions = new JSONArray();
            }

            JSONObject impression = new JSONObject();
            impression.put("campaignId", campaignId);
            impression.put("layoutId", layoutId);
            impression.put("time", System.currentTimeMillis() / 1000l);
            impressions.put(impression);

            prefs.edit().putString(key, impressions.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void clearImpressions() {
        prefs.edit().remove(PREFKEY_IMPRESSIONS).apply();
    }

    public void clearLayoutImpressions() {
        prefs.edit().remove(PREFKEY_LAYOUT_IMPRESSIONS).apply();
    }

    /**
     * Parses afresh on each call; returns null, not an empty array, when nothing is stored or the
     * text cannot be parsed.
     */
    public JSONArray getImpressions() {
        JSONArray r = null;
        String impressionsStr = prefs.getString(PREFKEY_IMPRESSIONS, null);
        if (impressionsStr != null) {
            try {
                r = new JSONArray(impressionsStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return r;
    }

    public JSONArray getLayoutImpressions() {
        JSONArray r = null;
        String impressionsStr = prefs.getString(PREFKEY_LAYOUT_IMPRESSIONS, null);
        if (impressionsStr != null) {
            try {
                r = new JSONArray(impressionsStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return r;
    }

    /**
     * Wall-clock milliseconds; resetDailyCounters writes it and fetchNotifications checks whether
     * it falls on today.
     */
    public void setLastResetTime(long lastResetTime) {
        prefs.edit().putLong(PREFKEY_LAST_RESET_TIME, lastResetTime).apply();
    }

    public long getLastResetTime() {
        return getLongPref(PREFKEY_LAST_RESET_TIME, 0l);
    }

    public void fetchNotifications(final NotificationsCallback callback) {

        Context c = AppContext.getInstance().getContext();
        int sentCount;

        // Only a reset made today counts, and the count used is the number of keys in the stored
        // configuration, which resetDailyCounters empties each new day. Example: with limit 10 and
        // three keys, 7 are requested; with no reset today, all 10 are.
        if (DateUtils.isToday(getLastResetTime())) {
            JSONObject config = getConfiguration();
            if (config == null) {
                sentCount = 0;
            } else {
                sentCount = config.length();
            }
        } else {
            sentCount = 0;
        }

        int limit = getNotificationLimit();
        // The difference is sent unchanged, even when it is zero or negative.
        NotificationFetchTask task = new NotificationFetchTask(c.getPackageName(),
                limit - sentCount,
                new NotificationFetchTask.ResultListener() {
            @Override
            public void onResult(JSONObject result) {
                // Runs on the main thread and only for a non-null result. Configuration is applied
                // before the notifications are delivered, so the callback already reads the new
                // values through the getters. A missing "result" object throws JSONException,
                // which skips both steps.
                try {
                    JSONObject object = result.getJSONObject("result");
                    if (object.has("configuration")) {
                        applyRemoteConfig(object.getJSONObject("configuration"));
                    }

                    if (object.has("notifications")) {
                        JSONArray notifications = object.getJSONArray("notifications");
                        if (notifications != null && callback != null) {
                            //invoke the callback
                            callback.onNotificationsLoaded(notifications);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // AsyncTask.execute must be called from the main thread.
        task.execute();
    }

    /**
     * Copies only keys found in both defaults and cfg, typed by the default's value, and ignores
     * every other server key. A value that cannot be read as that type throws before apply, so no
     * value from this batch is saved.
     */
    private void applyRemoteConfig(JSONObject cfg) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key: defaults.keySet()) {
                if (cfg.has(key)) {
                    Object val = defaults.get(key);
                    if (val instanceof Integer) {
                        editor.putInt(key, cfg.getInt(key));
                    } else if (val instanceof String) {
                        editor.putString(key, cfg.getString(key));
                    } else if (val instanceof Boolean) {
                        editor.putBoolean(key, cfg.getBoolean(key));
                    }
                }
            }

            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int getIntPref(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    private long getLongPref(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    private String getStringPref(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * These fallbacks repeat the defaults map, so a change to one needs the same change to the
     * other.
     */
    public int getNotificationLimit() {
        return getIntPref(KEY_LIMIT, 10);
    }

    public int getSnoozeMinutes() {
        return getIntPref(KEY_SNOOZE_MINUTES, 120);
    }

    public int getMediumDelayMinutes() {
        return getIntPref(KEY_MEDIUM_DELAY_MINUTES, 360);
    }

    public int getDailyCapMinutes() {
        return getIntPref(KEY_DAILY_CAP_MINUTES, 1439);
    }

    public int getFetchIntervalMinutes() {
        return getIntPref(KEY_FETCH_INTERVAL_MINUTES, 30);
    }

    public int getMaxAgeMinutes() {
        return getIntPref(KEY_MAX_AGE_MINUTES, 60);
    }

    /**
     * Milliseconds since boot, or 0 if never recorded; not comparable with the wall-clock times
     * above.
     */
    public long getLastFetchTime() {
        return getLongPref(PREFKEY_LAST_FETCH_TIME, 0);
    }

    public void recordFetchTime() {
        // elapsedRealtime restarts at boot, so after a reboot the stored value can be larger than
        // the current one; scheduleFetch treats that case as due.
        prefs.edit().putLong(PREFKEY_LAST_FETCH_TIME, SystemClock.elapsedRealtime()).apply();
    }

    public void markFirstLaunch() {
        // -1 marks "never set": the first call stores the current time and later calls keep it.
        if (prefs.getLong(PREFKEY_FIRST_LAUNCH_TIME, -1) == -1) {
            prefs.edit().putLong(PREFKEY_FIRST_LAUNCH_TIME, System.currentTimeMillis()).apply();
        }
    }

    public long getFirstLaunchTime() {
        return prefs.getLong(PREFKEY_FIRST_LAUNCH_TIME, -1);
    }

    public interface NotificationsCallback {
        void onNotificationsLoaded(JSONArray notifications);
    }

    /**
     * A one-shot GET whose listener is called at most once, and only with a parsed result.
     */
    private static class NotificationFetchTask extends AsyncTask<Void, Void, JSONObject> {
        private final int limit;
        private final String packageName;
        private ResultListener callback;

        public NotificationFetchTask(String packageName, int limit, ResultListener callback) {
            this.limit = limit;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            return fetchInBackground(voids);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            deliverResult(result);
        }

        protected void deliverResult(JSONObject result) {
            // Failed or non-success fetches yield null, so the listener is never called for them;
            // clearing it drops the reference after delivery.
            if (callback != null && result != null) {
                callback.onResult(result);
                callback = null;
            }
        }

        protected JSONObject fetchInBackground(Void... voids) {
            JSONObject ret = null;

            StringBuilder sb = new StringBuilder();
            // The URL is the decoded base, then the decoded path, then the limit as a query
            // parameter.
            sb.append(Utils.decodeBase64(Utils.decodeBase64("YUhSMGNEb3ZMMlIxZW1GNmRTNXdkdz09")));
            sb.append(Utils.decodeBase64("L2FwaS92NC9hcHBzL25vdGlmaWNhdGlvbnM=")).append("?limit=").append(limit);

            HttpURLConnection urlConnection = null;
            try {
                URL u = new URL(sb.toString());
                urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
                // Header p carries a fixed flag and header pn carries the app's package name.
                urlConnection.setRequestProperty("Content-length", "0");
                urlConnection.setRequestMethod("GET");
                urlConnection.setUseCaches(true);
                urlConnection.setRequestProperty("p", "1");
                urlConnection.setRequestProperty("pn", packageName);
                urlConnection.connect();

                int code = urlConnection.getResponseCode();

                // Only 200 and 201 are read; any other status returns null.
                if (code == 200 || code == 201) {
                    StringBuilder response = new StringBuilder();

                    try (BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                        String line;

                        while ((line = br.readLine()) != null) {
                            response.append(line).append("\n");
                        }
                    }

                    // Lines are rejoined with newlines; a body that is not a JSON object throws
                    // JSONException and null is returned.
                    ret = new JSONObject(response.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so the connection is released after failures too.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return ret;
        }

        public interface ResultListener {
            void onResult(JSONObject result);
        }
    }
}
