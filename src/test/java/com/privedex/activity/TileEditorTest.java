package com.privedex.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;
import com.privedex.datamodel.ShortcutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tile editor: a tap adds a tile, a drag on a tile's handle reorders the saved tiles. */
@RunWith(RobolectricTestRunner.class)
public class TileEditorTest {

    private static List<Integer> savedIds() {
        SmartApplication app = (SmartApplication) RuntimeEnvironment.getApplication();
        app.loadSavedList();
        List<Integer> ids = new ArrayList<>();
        for (ShortcutItem item : app.getItems()) ids.add(item.getId());
        return ids;
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapAddsATileAndDragReordersThem() throws Exception {
        ControllCenterSettingActivity activity = Robolectric.buildActivity(ControllCenterSettingActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loading_container);
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView list = activity.findViewById(R.id.cc_setting_recyclerview);
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        assertEquals(4, activity.getSelectedCount());

        // Row 4 is the separator; row 5 is the first tile not yet shown.
        rows.getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();
        List<Integer> ids = savedIds();
        assertEquals(5, ids.size());
        assertEquals(Arrays.asList(1010, 1000, 1001, 1028), ids.subList(0, 4));

        // Press the first tile's handle and drag it onto the second tile.
        View first = rows.getChildAt(0), second = rows.getChildAt(1);
        ViewGroup firstRow = (ViewGroup) first;
        View handle = firstRow.getChildAt(firstRow.getChildCount() - 1);
        float x = handle.getLeft() + handle.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x, second.getTop() + second.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, x, second.getTop() + second.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1000, 1010, 1001, 1028), savedIds().subList(0, 4));
    }
}
