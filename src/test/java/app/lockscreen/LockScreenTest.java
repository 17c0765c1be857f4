/*
 * Opens LockScreenActivity the way the app does, by passing a screen-off intent to
 * LockScreenLauncher. The test then picks the started intent off the application's shadow and
 * builds the activity with it. Battery state reaches the screen through ACTION_BATTERY_CHANGED
 * broadcasts built by battery. Each broadcast is followed by idling the main looper so that the
 * receivers update the views. The second test checks that paging to the first page closes the
 * screen.
 */
package app.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Temperature is in tenths of a degree Celsius and voltage in millivolts: 287 shows as 28°C
     * and 4200 as 4.20V.
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
    }

    private LockScreenActivity launchFromBroadcast() {
        LockScreenLauncher.getInstance().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling 250 ms of simulated time lets a delayed start of the activity run before the
        // intent is read.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        // Runs work that the activity posted during setup, so the views are filled before they are
        // read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void broadcastOpensLockScreenWithTimeDateAndBattery() {
        LockScreenActivity activity = launchFromBroadcast();
        TextView time = activity.findViewById(R.id.fragment_lockscreen_tvTime);
        // The clock text uses the 24-hour HH:mm form of the current time.
        assertEquals(DateFormat.format("HH:mm", new Date()).toString(), time.getText().toString());
        TextView date = activity.findViewById(R.id.fragment_lockscreen_tvDate);
        assertTrue(date.getText().length() > 0);

        app.sendBroadcast(battery(85, BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals("85%", ((TextView) activity.findViewById(R.id.fragment_lockscreen_tvBattery)).getText().toString());
        assertEquals("28°C", ((TextView) activity.findViewById(R.id.tvTemp)).getText().toString());
        assertEquals("4.20V", ((TextView) activity.findViewById(R.id.tvVol)).getText().toString());
        // While charging, the second state label is fully opaque; discharging dims it to 0.7.
        assertEquals(1f, activity.findViewById(R.id.tv_state_2).getAlpha(), 0.001f);

        app.sendBroadcast(battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals("60%", ((TextView) activity.findViewById(R.id.fragment_lockscreen_tvBattery)).getText().toString());
        assertEquals(0.7f, activity.findViewById(R.id.tv_state_2).getAlpha(), 0.001f);
    }

    @Test
    public void goingToTheEmptyPageClosesTheLockScreen() {
        LockScreenActivity activity = launchFromBroadcast();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The lock screen opens on page 1, which leaves page 0 as the page to swipe to.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Selecting page 0 is enough to finish the activity.
        assertTrue(activity.isFinishing());
    }
}
