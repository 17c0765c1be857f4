/*
 * Keeps a fixed set of shortcut tiles and a table of action codes with display labels. init builds
 * the tiles and loads their drawables from the given context. getItems then hands them out in a
 * new list on each call, and getActionLabels maps each action code to its text.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ios12style.notificationcenter.R;
import com.privedex.datamodel.ShortcutItem;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class ShortcutRegistry {
    /**
     * Holds the same nine codes as the keys of getActionLabels, in the order they are added there.
     */
    public static int[] actionIds = {1029, 1026, 1030, 1019, 1022, 1018, 1031, 1023, 1021};
    private static Context appContext;
    public static ShortcutItem flashlightItem = null;
    public static ShortcutItem clockItem = null;
    public static ShortcutItem calculatorItem = null;
    public static ShortcutItem cameraItem = null;
    public static ShortcutItem spareItem = null;
    public static ShortcutItem screenshotItem = null;

    public static Drawable getIcon(int res) {
        return ContextCompat.getDrawable(appContext, res);
    }

    /**
     * Returns five entries in this fixed order, and they are all null if init has not run yet.
     */
    public static ArrayList<ShortcutItem> getItems() {
        ArrayList<ShortcutItem> items = new ArrayList<>();
        items.add(flashlightItem);
        items.add(clockItem);
        items.add(calculatorItem);
        items.add(cameraItem);
        items.add(screenshotItem);
        return items;
    }

    /**
     * Must run before getItems or getIcon, because getIcon loads drawables from the context stored
     * here. Calling it again replaces all five tiles.
     */
    public static void init(Context context) {
        appContext = context;
        flashlightItem = new ShortcutItem(1010, "Flashlight", getIcon(R.drawable.level_list_flashlight));
        clockItem = new ShortcutItem(1000, "Clock", getIcon(R.drawable.ic_clock));
        calculatorItem = new ShortcutItem(1001, "Calculator", getIcon(R.drawable.ic_calculator));
        cameraItem = new ShortcutItem(1028, "Camera", getIcon(R.drawable.ic_camera));
        screenshotItem = new ShortcutItem(1021, "Screenshot", getIcon(R.drawable.ic_screenshot));
    }

    public static HashMap<Integer, String> getActionLabels() {
        HashMap<Integer, String> labels = new HashMap<>();
        labels.put(1029, "None");
        labels.put(1026, "Show Control Center");
        labels.put(1030, "Home");
        labels.put(1019, "Recent");
        labels.put(1022, "Back");
        labels.put(1018, "Pull down notification");
        labels.put(1031, "Quick setting");
        labels.put(1023, "Power menu");
        labels.put(1021, "Screenshot");
        return labels;
    }
}
