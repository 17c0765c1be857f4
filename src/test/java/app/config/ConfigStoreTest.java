/*
 * Tests ConfigStore and FetchScheduler against a LocalServer. Requests made to the fixed
 * notifications URL reach that server through the JVM proxy properties. ConfigStore is a
 * singleton, so state carries over between tests. setUp therefore moves the last reset two days
 * back, and tests that depend on a clean list clear it first. Times come from two clocks:
 * Robolectric's shadow clock, moved with ShadowSystemClock.advanceBy, and the JVM clock. The tests
 * advance the shadow clock to trigger daily resets and the fetch interval. Alarms are checked
 * through ShadowAlarmManager and fired by hand.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.text.format.DateUtils;

import app.scheduler.FetchScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    private LocalServer server;
    /**
     * The same singleton instance in every test, taken from getInstance.
     */
    private ConfigStore store;

    @Before
    public void setUp() throws Exception {
        // The notifications URL is fixed in the code: the JVM's HTTP proxy setting sends it here.
        server = new LocalServer();
        // Must be set before the store makes a request; tearDown clears the proxy properties again
        // so later tests connect directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        store = ConfigStore.getInstance();
        // the code reads Robolectric's clock: two days back is not today
        store.setLastResetTime(ShadowSystem.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }

    @Test
    public void fetchNotificationsStoresTheConfigurationAndHandsOverTheNotifications() throws Exception {
        server.reply(200, "{\"result\":{\"configuration\":{\"fxvR\":6,\"X5e3\":15},"
                + "\"notifications\":[{\"id\":4},{\"id\":5}]}}");
        // Read before the fetch, because the reply overwrites the limit; the request must carry
        // the old value.
        int limit = store.getNotificationLimit();
        AtomicReference<JSONArray> got = new AtomicReference<>();
        store.fetchNotifications(got::set);
        LocalServer.await(() -> got.get() != null);
        assertEquals(2, got.get().length());
        // The configuration keys map to stored values: fxvR 6 becomes the notification limit and
        // X5e3 15 the fetch interval in minutes.
        assertEquals(6, store.getNotificationLimit());
        assertEquals(15, store.getFetchIntervalMinutes());
        LocalServer.Seen seen = server.requests.take();
        assertTrue(seen.uri.endsWith("?limit=" + limit));
        // Every request carries the app's package name in the pn header.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), seen.headers.getFirst("pn"));
    }

    @Test
    public void countersAreResetOnceADay() throws Exception {
        // the code stamps the reset with the JVM's clock and DateUtils reads Robolectric's: set that to now
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        // The last reset was two days back, so this call resets the counters and stamps today.
        FetchScheduler.resetDailyCounters();
        store.setConfiguration(new JSONObject("{\"c1\":1}"));
        FetchScheduler.resetDailyCounters(); // the same day: the count stays
        assertEquals(1, store.getConfiguration().length());
        // A null callback is allowed here; only the outgoing request is checked.
        store.fetchNotifications(null);
        LocalServer.Seen seen = server.requests.poll(10, TimeUnit.SECONDS);
        assertNotNull(seen);
        // With c1 set to 1, the query limit is one below the stored notification limit.
        assertTrue(seen.uri.endsWith("?limit=" + (store.getNotificationLimit() - 1)));
        // A day later the reset runs again and empties the configuration: 1 key becomes 0.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        FetchScheduler.resetDailyCounters();
        assertEquals(0, store.getConfiguration().length());
    }

    @Test
    public void impressionsAndTimestampsAreKeptPerCampaign() {
        // The store is shared between tests, so the impression list is emptied first.
        store.clearImpressions();
        store.recordImpression(11, 2);
        store.recordImpression(12, 3);
        assertEquals(2, store.getImpressions().length());
        // Order is kept: index 1 holds the second recorded impression, for campaign 12.
        assertEquals(12, store.getImpressions().optJSONObject(1).optInt("campaignId"));
        store.clearImpressions();
        // After clearing, the getter returns null rather than an empty array.
        assertNull(store.getImpressions());
        store.setCampaignTimestamp(11, 500L);
        assertEquals(500L, store.getCampaignTimestamp(11));
        // A campaign with no stored timestamp reads as 0.
        assertEquals(0L, store.getCampaignTimestamp(12));
    }

    @Test
    public void fetchIsScheduledOnceTheIntervalHasPassed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Stamps the fetch as done now, so the interval has not yet passed.
        store.recordFetchTime();
        FetchScheduler.scheduleFetch(false);
        assertNull(alarms.getNextScheduledAlarm());
        // One minute beyond the interval is enough for scheduleFetch to set an alarm.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(store.getFetchIntervalMinutes() + 1));
        FetchScheduler.scheduleFetch(false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // the alarm reaches FetchAlarmReceiver, which fetches the notifications
        alarms.fireAlarm(alarm);
        // The receiver's work is posted to the main looper and runs only when it is idled.
        ShadowLooper.idleMainLooper();
        assertNotNull(server.requests.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void halfHourSlotsFollowTheTimeOfDay() {
        // The days are dropped and 10 h 15 m holds 20 whole half hours, so the slot is 20.
        assertEquals(20, Utils.toHalfHourSlot(3 * DateUtils.DAY_IN_MILLIS + 10 * DateUtils.HOUR_IN_MILLIS + 15 * DateUtils.MINUTE_IN_MILLIS));
        Calendar slot = Calendar.getInstance();
        // Slot 21 is 21 × 30 minutes, 10:30:00, checked in the default Calendar's fields.
        slot.setTimeInMillis(Utils.toTimeMillis(21));
        assertEquals(List.of(10, 30, 0), List.of(slot.get(Calendar.HOUR_OF_DAY), slot.get(Calendar.MINUTE), slot.get(Calendar.SECOND)));
    }
}
