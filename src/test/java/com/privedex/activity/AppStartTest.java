/*
 * Launches MainActivity through the package manager's launch intent, as a launcher does, with
 * write-settings permission granted in setUp. With overlay access as well, the screen shows the
 * saved preferences: width 35 appears as "35%" and bar position 1 shows the left marker. The
 * on/off switch is checked, and the activity starts ControlCenterService, which goes foreground
 * and attaches a FloatingView window once it is started. Without overlay access a
 * DialogOpenSetting is showing and no service has been started.
 */
package com.privedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.dialog.DialogOpenSetting;
import com.privedex.service.ControlCenterService;

import app.settings.AppPreferences;
import hc.FloatingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** App start through the settings screen, as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
    }

    private MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher is MainActivity, so the tests go through the real
        // entry point.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Drains work posted to the main looper during setup so that its effects are in place
        // before the assertions.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void withBothAccessesTheSettingsShowAndTheBarIsAttached() {
        ShadowSettings.setCanDrawOverlays(true);
        // The preferences are written before launch because the activity reads them while it is
        // set up.
        AppPreferences.getInstance(app).putInt("floatingview_width", 35);
        AppPreferences.getInstance(app).putInt("bar_position", 1);

        MainActivity activity = launch();

        assertEquals("35%", ((TextView) activity.findViewById(R.id.main_setting_tv_second_width)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cc_pos_left_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cc_pos_bottom_iv).getVisibility());
        assertTrue(((android.widget.CompoundButton) activity.findViewById(R.id.main_switch_sw_onoff)).isChecked());

        // Robolectric only records startService calls, so the test builds the service from the
        // recorded intent and runs its start command itself.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(ControlCenterService.class.getName(), started.getComponent().getClassName());
        ControlCenterService service = Robolectric.buildService(ControlCenterService.class, started)
                .create().startCommand(0, 1).get();
        assertNotNull(Shadows.shadowOf(service).getLastForegroundNotification());
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        boolean barAttached = false;
        // Scans every view added through the service's window manager; the bar counts as attached
        // if any of them is a FloatingView.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            barAttached |= view instanceof FloatingView;
        }
        assertTrue(barAttached);
    }

    @Test
    public void withoutOverlayAccessThePermissionDialogShowsAndNothingStarts() {
        ShadowSettings.setCanDrawOverlays(false);

        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogOpenSetting);
        assertTrue(dialog.isShowing());
        // Null here means startService was never called during the launch.
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }
}
