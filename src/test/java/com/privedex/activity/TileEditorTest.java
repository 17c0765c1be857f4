/*
 * Robolectric tests for the tile editor screen: each test opens the settings activity, waits for
 * its app list to load, then taps or drags rows and checks both the visible rows and the tile list
 * that SmartApplication reloads from storage. The helpers work together. open() yields the
 * RecyclerView. labels() and drag() read and touch its first child's rows by index. savedIds() and
 * the package-name check re-read what the editor persisted. The @Before step clears the saved list
 * so row positions start from the default tiles in every test.
 */
package com.privedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;
import com.privedex.datamodel.ShortcutItem;

import app.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/** The tile editor: a tap adds a tile, a drag on a tile's handle reorders the saved tiles. */
@RunWith(RobolectricTestRunner.class)
public class TileEditorTest {

    /**
     * Reloads the saved list before reading it, so the ids reflect what the editor last persisted
     * rather than anything held in memory from an earlier call.
     */
    private static List<Integer> savedIds() {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        app.loadSavedList();
        List<Integer> ids = new ArrayList<>();
        for (ShortcutItem item : app.getItems()) ids.add(item.getId());
        return ids;
    }

    /**
     * Builds one event with down time and event time both set to now and meta state 0. It
     * dispatches the event straight to the view and recycles it afterwards, so each call stands
     * alone.
     */
    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    @Before
    public void startFromTheDefaultTiles() {
        // the preferences object outlives a test: forget the tiles an earlier test saved
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString("list_key_app", null);
    }

    /** Opens the editor and waits until its list of apps is loaded. */
    private static RecyclerView open() throws InterruptedException {
        // setup() runs the activity through create, start and resume, so the loading indicator is
        // already showing when polling starts.
        ControllCenterSettingActivity activity = Robolectric.buildActivity(ControllCenterSettingActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loading_container);
        // Polls at most 100 times with 20 ms sleeps, about 2 s in all. Each pass idles the main
        // looper so results posted from the loading work are delivered; if loading takes longer,
        // the assertion below fails.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
        return activity.findViewById(R.id.cc_setting_recyclerview);
    }

    /** Each row's label; the separator shows as "|". */
    private static List<String> labels(RecyclerView list) {
        // Rows are taken from the RecyclerView's first child and not from the RecyclerView itself.
        // A row that is a ViewGroup must hold its label TextView at child index 2, or the cast
        // fails.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            labels.add(row instanceof ViewGroup ? ((TextView) ((ViewGroup) row).getChildAt(2)).getText().toString() : "|");
        }
        return labels;
    }

    /** Presses row from's handle and drags it onto row to. */
    private static void drag(RecyclerView list, int from, int to) {
        // The handle is the last child of the pressed row. The x stays at its horizontal centre
        // for every event, and y moves from the pressed row's centre to the target row's centre.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        ViewGroup first = (ViewGroup) rows.getChildAt(from);
        View target = rows.getChildAt(to), handle = first.getChildAt(first.getChildCount() - 1);
        float x = handle.getLeft() + handle.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_MOVE, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // Lets the reorder and its save run before the caller reads savedIds().
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tapAddsATileAndDragReordersThem() throws Exception {
        // Rows 0 to 3 are the four default tiles, 1010, 1000, 1001 and 1028, in that order.
        RecyclerView list = open();
        ViewGroup rows = (ViewGroup) list.getChildAt(0);

        // Row 4 is the separator; row 5 is the first tile not yet shown.
        rows.getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();
        List<Integer> ids = savedIds();
        // Five ids shows the clicked tile was appended, and the check of the first four shows the
        // defaults kept their order.
        assertEquals(5, ids.size());
        assertEquals(Arrays.asList(1010, 1000, 1001, 1028), ids.subList(0, 4));

        // Dragging row 0 onto row 1 swaps the first two saved ids and leaves 1001 and 1028 in
        // place.
        drag(list, 0, 1);
        assertEquals(Arrays.asList(1000, 1010, 1001, 1028), savedIds().subList(0, 4));
    }

    @Test
    public void builtInTilesComeFirstThenAppsByLabel() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The fixed seed 7 makes the 60 random labels, such as "App " plus a letter and a number
        // below 1000, the same on every run.
        Random random = new Random(7);
        for (int i = 0; i < 60; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example.app" + i;
            info.activityInfo.name = "com.example.app" + i + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.nonLocalizedLabel = "App " + (char) ('A' + random.nextInt(26)) + random.nextInt(1000);
            packages.addResolveInfoForIntent(launcher, info);
        }
        List<String> labels = labels(open());
        // Only rows after the "|" separator are checked. The first of them must be the built-in
        // Screenshot tile, and every row after it must be in plain String order.
        List<String> more = labels.subList(labels.indexOf("|") + 1, labels.size());
        assertEquals("Screenshot", more.get(0));
        List<String> apps = new ArrayList<>(more.subList(1, more.size()));
        List<String> sorted = new ArrayList<>(apps);
        Collections.sort(sorted);
        // At least 60, because the package manager may also report launcher apps besides the ones
        // added here.
        assertTrue(apps.size() >= 60);
        assertEquals(sorted, apps);
    }

    @Test
    public void aDragAcrossTheSeparatorLeavesEachTileOnce() throws Exception {
        RecyclerView list = open();
        // This moves a shown tile below the separator, and the click that follows adds the tile
        // now at row 5.
        drag(list, 0, 5); // Flashlight onto the first tile below "MORE CONTROLS"
        ((ViewGroup) list.getChildAt(0)).getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();
        List<String> labels = labels(list);
        // Equal sizes of the set and the list mean no label appears twice after the drag and the
        // click.
        assertEquals(new HashSet<>(labels).size(), labels.size());
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        app.loadSavedList();
        List<String> saved = new ArrayList<>();
        for (ShortcutItem item : app.getItems()) saved.add(item.getPackageName());
        // The saved items' package names must equal the labels above the separator, in order, and
        // reopening the editor must rebuild exactly the same rows.
        assertEquals(labels.subList(0, labels.indexOf("|")), saved);
        assertEquals(labels, labels(open()));
    }
}
