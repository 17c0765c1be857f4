package com.mltech.notification.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.config.ConfigStore;
import app.core.AppContext;

/**
 * Fetches the notifications from the server when its alarm goes off; FetchScheduler sets the alarm.
 */
public class FetchAlarmReceiver extends BroadcastReceiver {

    /**
     * Sets the fetch alarm, to go off at once when immediate, otherwise after the configured fetch
     * interval. A later call replaces the pending alarm.
     */
    public static void scheduleAlarm(boolean immediate) {
        Context context = AppContext.getInstance().getContext();
        long delay = immediate ? 0 : ConfigStore.getInstance().getFetchIntervalMinutes() * 60 * 1000L;
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, FetchAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConfigStore.getInstance().recordFetchTime();
        ConfigStore.getInstance().fetchNotifications(null);
    }
}
