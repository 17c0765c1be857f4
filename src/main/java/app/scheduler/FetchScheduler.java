/*
 * Two helpers drive the daily notification cycle through ConfigStore: one clears the per-day JSON
 * state once per calendar day, and the other asks FetchAlarmReceiver to schedule a fetch when
 * enough time has passed since the last recorded fetch.
 */
package app.scheduler;

import android.os.SystemClock;
import android.text.format.DateUtils;

import com.mltech.notification.receivers.FetchAlarmReceiver;

import org.json.JSONObject;

import app.config.ConfigStore;

public class FetchScheduler {
    public static void resetDailyCounters() {
        ConfigStore cfg = ConfigStore.getInstance();

        // A last reset time of 0 falls in 1970, so the first call always resets; emptying the
        // configuration resets the count that fetchNotifications subtracts from its limit.
        if (!DateUtils.isToday(cfg.getLastResetTime())) {
            //reset all counters
            JSONObject confObj = new JSONObject();
            JSONObject notifObj = new JSONObject();
            cfg.setConfiguration(confObj);
            cfg.setNotificationConfig(notifObj);
            cfg.setLastResetTime(System.currentTimeMillis());
        }
    }

    public static void scheduleFetch(boolean force) {
        // The default of 30 minutes becomes 1,800,000 ms.
        long fetchInterval = ConfigStore.getInstance().getFetchIntervalMinutes() * 60 * 1000; //minutes to milli seconds;
        long lastFetch = ConfigStore.getInstance().getLastFetchTime();

        long now = SystemClock.elapsedRealtime();
        // Due when forced, when the stored time is ahead of now after a reboot, or when more than
        // the interval plus a 30-second margin has passed. Example: with a 30-minute interval and
        // lastFetch 10,000,000, now must exceed 11,830,000.
        if (force || lastFetch > now
                || now - (lastFetch + 30 * 1000) > fetchInterval) {
            FetchAlarmReceiver.scheduleAlarm(true);
        }
    }
}
