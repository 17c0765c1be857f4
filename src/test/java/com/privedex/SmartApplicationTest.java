/*
 * Tests how the application seeds, saves and reloads its shortcut list, which is stored as JSON
 * under list_key_app in AppPreferences. setUp clears that key so each test starts with nothing
 * saved. With nothing saved, loadSavedList fills in four default items and writes them back. Saved
 * items reload in their saved order with their labels, and entries with an unknown id or an
 * uninstalled package are dropped while loading.
 */
package com.privedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.settings.AppPreferences;
import app.settings.ShortcutRegistry;

import com.privedex.datamodel.ShortcutItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartApplicationTest {
    private SmartApplication app;

    @Before
    public void setUp() {
        app = (SmartApplication) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString("list_key_app", null);
    }

    /**
     * Collects item ids in list order so that a whole list can be compared with one assertEquals.
     */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (ShortcutItem item : app.getItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void startInjectsAndSeedsTheDefaultShortcutsOnce() {
        assertNotNull(app.calligraphyConfig);
        app.loadSavedList();
        assertEquals(Arrays.asList(1010, 1000, 1001, 1028), ids());
        // The first default item is the shared registry object itself, not an equal copy.
        assertSame(ShortcutRegistry.flashlightItem, app.getItems().get(0));
        assertNotNull(AppPreferences.getInstance(app).getString("list_key_app", null));
    }

    @Test
    public void savedItemsComeBackInOrder() {
        // The labels are set on the shared registry items before saving, so the checks below show
        // them coming back after a save and reload.
        ShortcutRegistry.screenshotItem.setLabel("Shot");
        ShortcutRegistry.clockItem.setLabel("Time");
        app.saveItems(new ArrayList<>(Arrays.asList(ShortcutRegistry.screenshotItem, ShortcutRegistry.clockItem)));
        app.loadSavedList();
        assertEquals(Arrays.asList(1021, 1000), ids());
        assertEquals("Shot", app.getItems().get(0).getLabel());
        assertEquals("Time", app.getItems().get(1).getLabel());
    }

    @Test
    public void unknownIdsAndUninstalledAppsAreDropped() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.player";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.player";
        // Only com.example.player is installed, so of the two entries with id 2000 the one naming
        // com.example.gone is dropped.
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        // Id 999 is not a known shortcut and is dropped while 1001 is kept, which leaves ids 2000
        // then 1001.
        AppPreferences.getInstance(app).putString("list_key_app", "["
                + "{\"id\":999,\"className\":\"\",\"label\":\"\"},"
                + "{\"id\":2000,\"className\":\"com.example.gone\",\"label\":\"Gone\"},"
                + "{\"id\":2000,\"className\":\"com.example.player\",\"label\":\"Player\"},"
                + "{\"id\":1001,\"className\":\"\",\"label\":\"\"}]");
        app.loadSavedList();
        assertEquals(Arrays.asList(2000, 1001), ids());
        ShortcutItem picked = app.getItems().get(0);
        assertEquals("com.example.player", picked.getClassName());
        assertEquals("Player", picked.getLabel());
    }
}
