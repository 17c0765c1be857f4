/*
 * Keeps the app-wide shortcut list and stores it in preferences as JSON under "list_key_app".
 * saveItems reduces ShortcutItem objects to SavedAppEntry records holding an id, class name and
 * label. loadSavedList reads those records back, or seeds four default ids when nothing is stored.
 * restoreItems then turns each record into a ShortcutItem again, either by taking a shared item
 * from ShortcutRegistry or, for id 2000, by building one from an installed package. items is a
 * single list object handed out by getItems and refilled in place, so callers holding it see every
 * reload.
 */
package com.privedex;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.core.AppContext;
import app.settings.AppPreferences;
import app.settings.ShortcutRegistry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privedex.datamodel.SavedAppEntry;
import com.privedex.datamodel.ShortcutItem;

import di.component.AppComponent;
import di.component.AppComponentImpl;
import di.module.AppModule;

import util.VersionUtils;

import android.support.multidex.MultiDexApplication;

import io.realm.Realm;

import java.lang.reflect.Type;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SmartApplication extends MultiDexApplication {

    CalligraphyConfig calligraphyConfig;

    /**
     * Built in onCreate and returned by getComponent; it stays null until onCreate has run.
     */
    private AppComponent component;

    /**
     * The live list returned by getItems; loadSavedList and restoreItems clear and refill this
     * same object rather than replacing it.
     */
    private ArrayList<ShortcutItem> items = new ArrayList<>();
    /**
     * Records last loaded or seeded; restoreItems rebuilds from these, so loadSavedList has to
     * fill them first.
     */
    private ArrayList<SavedAppEntry> savedEntries = new ArrayList<>();

    private PackageManager packageManager;

    @Override public void onCreate() {
        super.onCreate();
        component = AppComponentImpl.builder()
                .setAppModule(new AppModule(this))
                .build();
        component.inject(this);
        AppContext.init(this);
        // ShortcutRegistry is initialised at start-up, ahead of restoreItems, which reads its
        // static items.
        ShortcutRegistry.init(this);
        packageManager = this.getPackageManager();
    }

    public ArrayList<ShortcutItem> getItems() {
        return items;
    }

    /**
     * Only id, class name and label are kept, and the whole list replaces the stored JSON, so an
     * empty list stores "[]" and later restores as no tiles. Neither savedEntries nor items is
     * touched here.
     */
    public void saveItems(ArrayList<ShortcutItem> actions) {
        ArrayList<SavedAppEntry> entries = new ArrayList<>();
        for (ShortcutItem info : actions) {
            Log.d("TEST", "Save: " + info.getId() + " " + info.getClassName());
            entries.add(new SavedAppEntry(info.getId(), info.getClassName(), info.getLabel()));
        }
        Log.d("TEST", "Save list size: " + entries.size());
        AppPreferences.getInstance(this).putString("list_key_app", new Gson().toJson(entries));
    }

    public AppComponent getComponent() {
        return component;
    }

    public void loadSavedList() {
        items.clear();

        Type type = new TypeToken<ArrayList<SavedAppEntry>>() {}.getType();
        String json = AppPreferences.getInstance(this).getString("list_key_app", null);

        if (json == null) {
            Log.d("TEST", "INIT List Action");
            seedDefaultList();

        } else {
            savedEntries = new Gson().fromJson(json, type);
            Log.d("TEST", "GET List Action KEY " + savedEntries.size());
        }
        // Either branch fills savedEntries before restoreItems reads it.
        restoreItems();
    }

    /**
     * The defaults are written straight back, so the next loadSavedList finds JSON and takes the
     * stored branch; their class names and labels start empty.
     */
    private void seedDefaultList() {
        savedEntries.clear();
        savedEntries.add(new SavedAppEntry(1010, "", ""));
        savedEntries.add(new SavedAppEntry(1000, "", ""));
        savedEntries.add(new SavedAppEntry(1001, "", ""));
        savedEntries.add(new SavedAppEntry(1028, "", ""));
        AppPreferences.getInstance(this).putString("list_key_app", new Gson().toJson(savedEntries));
    }

    /**
     * Rebuilds items in the order of savedEntries and drops records whose id matches no case.
     * Built-in ids reuse the shared ShortcutRegistry object, so an id listed twice adds the same
     * object twice, and every change to it shows through the registry.
     */
    public void restoreItems() {
        items.clear();

        for (SavedAppEntry entry : savedEntries) {
            int id = entry.getId();
            String className = entry.getClassName();
            String label = entry.getLabel();
            Log.d("TEST", "Restore " + id + " name: " + className + " " + label);
            ShortcutItem restoredItem = null;
            switch (id) {
                case 1010:
                    restoredItem = ShortcutRegistry.flashlightItem;
                    restoredItem.setClassName(className);
                    break;
                case 1000:
                    restoredItem = ShortcutRegistry.clockItem;
                    restoredItem.setClassName(className);
                    break;
                case 1001:
                    restoredItem = ShortcutRegistry.calculatorItem;
                    restoredItem.setClassName(className);
                    break;
                case 1021:
                    restoredItem = ShortcutRegistry.screenshotItem;
                    restoredItem.setClassName(className);
                    break;
                case 1028:
                    restoredItem = ShortcutRegistry.cameraItem;
                    restoredItem.setClassName(className);
                    break;
                case 2000:
                    // an installed app picked by the user, looked up by its package
                    if (className != null && !className.equals("")) {
                        ApplicationInfo applicationInfo = null;
                        try {
                            // An uninstalled package throws NameNotFoundException, so
                            // applicationInfo stays null and the record is skipped; a saved app
                            // that has since been removed leaves no tile.
                            applicationInfo = packageManager.getApplicationInfo(className, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (applicationInfo != null) {
                            // The stored label goes to the icon lookup together with the package
                            // name, and the app label loaded here is replaced by the stored label
                            // just below.
                            restoredItem = new ShortcutItem(2000,
                                    applicationInfo.loadLabel(packageManager).toString(),
                                    VersionUtils.getAppIcon(this, className, entry.getLabel()),
                                    true, className);
                        }
                    }
                    break;
            }

            // Label and enabled flag are applied to every restored item, so a stored empty label
            // overwrites any label the registry item had.
            if (restoredItem != null) {
                restoredItem.setLabel(label);
                restoredItem.setEnabled(true);
                items.add(restoredItem);
            }
        }

        Log.d("TEST", "Restore Action " + items.size());

    }

    @Override public void onTerminate() {
        // Closes the default Realm instance as the application is torn down.
        Realm.getDefaultInstance().close();
        super.onTerminate();
    }

}
