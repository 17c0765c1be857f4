/*
 * Starts ControlCenterService as Robolectric does, finds the FloatingView it adds as a window, and
 * checks that this window follows values saved in AppPreferences. It also checks that taps, long
 * presses and drags on the window start the expected screens. Each test saves its settings before
 * calling startBar, since the assertions expect them to be already applied to the window the
 * service puts up. setUp runs before each test to grant the settings permission and report
 * overlays as allowed.
 */
package hc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.privedex.activity.ControlCenterView;
import com.privedex.activity.ScreenShotActivity;
import com.privedex.service.ControlCenterService;

import app.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The bar as ControlCenterService puts it up from the saved settings. */
@RunWith(RobolectricTestRunner.class)
public class FloatingBarTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Grants WRITE_SETTINGS and makes overlay drawing report as allowed before every test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private List<View> windows() {
        // Lists the views added through the window manager and still held by its shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private FloatingView startBar() {
        // create() comes before startCommand, as on a device; flags 0 and start id 1 are passed
        // with the start-foreground action.
        Intent start = new Intent(app, ControlCenterService.class).setAction("com.cc.foregroundservice.action.startforeground");
        Robolectric.buildService(ControlCenterService.class, start).create().startCommand(0, 1);
        // Returns the first FloatingView window; a service that added none fails the test here
        // rather than with a null later.
        for (View view : windows()) {
            if (view instanceof FloatingView) return (FloatingView) view;
        }
        throw new AssertionError("no bar window");
    }

    private static void touch(FloatingView bar, int action, float x, float y) {
        // A one-pointer event at (x, y) with no meta state; it is recycled after dispatch because
        // obtain may hand out pooled instances.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void barWindowTakesSavedSizeMarginOpacityAndPosition() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.putInt("floatingview_width", 50);
        prefs.putInt("floatingview_height", 20);
        prefs.putInt("floatingview_margin", 10);
        prefs.putInt("floatingview_opacity", 40);
        prefs.putInt("bar_position", 1);

        FloatingView bar = startBar();
        DisplayMetrics m = app.getResources().getDisplayMetrics();
        // Sizes are expected in thousandths of the shorter screen side: on a 320 x 470 px screen
        // the unit is 0.32, so height 20 gives a window width of round(6.4) = 6 and margin 10
        // gives x = round(3.2) = 3.
        float unit = Math.min(m.widthPixels, m.heightPixels) / 1000f;
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) bar.getLayoutParams();
        // With bar_position 1 the bar sits on the left edge, centred vertically: width 50 is
        // expected to give half the screen height, and opacity 40 an alpha of 0.4.
        assertEquals(m.heightPixels / 2, p.height);
        assertEquals(Math.round(20 * unit), p.width);
        assertEquals(Math.round(10 * unit), p.x);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, p.gravity);
        assertEquals(0.4f, bar.getAlpha(), 0.001f);
    }

    @Test
    public void clickLongPressAndDragRunTheirActions() {
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.putBoolean("is_one_click", true);
        prefs.putInt("action_down", 1021);
        prefs.putInt("action_long_click", 1030);
        FloatingView bar = startBar();
        // Drops activities started while the service came up, so each getNextStartedActivity below
        // sees only what a gesture started.
        shadowOf(app).clearNextStartedActivities();

        touch(bar, MotionEvent.ACTION_DOWN, 5, 5);
        touch(bar, MotionEvent.ACTION_UP, 5, 5);
        // Runs main-looper tasks due within 250 ms, so any action the bar posts with a short delay
        // has run before the check.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(ScreenShotActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        touch(bar, MotionEvent.ACTION_DOWN, 5, 5);
        // Holds the finger 50 ms past the long-press timeout before lifting, so the long press
        // fires rather than a tap.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        touch(bar, MotionEvent.ACTION_UP, 5, 5);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The long press must start exactly one activity, not also the tap's screenshot screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        touch(bar, MotionEvent.ACTION_DOWN, 5, 5);
        // Moves 205 px upward and lifts there; the drag is expected to add a ControlCenterView
        // window and start no activity.
        touch(bar, MotionEvent.ACTION_MOVE, 5, -200);
        touch(bar, MotionEvent.ACTION_UP, 5, -200);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertTrue(windows().stream().anyMatch(v -> v instanceof ControlCenterView));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
