/*
 * Lets the user choose and order the shortcuts for the control center. onCreate loads the saved
 * selection. A background task then lists launcher apps and, back on the UI thread, adds registry
 * shortcuts; anything not already selected joins the sorted unselected list. displayItems, which
 * backs the adapter, holds the selected items, a null separator, then the unselected ones.
 * toggleItem moves an item across the separator and saves; drags start through bindHolder and the
 * ItemTouchHelper.
 */
package com.privedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;
import com.privedex.datamodel.ShortcutItem;

import app.swipe.HolderBinder;
import app.swipe.SwipeCallback;
import app.settings.ShortcutRegistry;
import android.support.v7.widget.helper.ItemTouchHelper;
import ui.SettingsAdapter;
import utils.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ControllCenterSettingActivity extends Activity implements HolderBinder {
    private RecyclerView recyclerView;
    private ArrayList<ShortcutItem> selectedItems = new ArrayList();
    private ArrayList<ShortcutItem> displayItems = new ArrayList();
    private ArrayList<ShortcutItem> unselectedItems = new ArrayList();
    private SettingsAdapter adapter;
    private SmartApplication app;
    private ItemTouchHelper touchHelper;
    private RelativeLayout loadingContainer;

    /**
     * Uses list contains, so whether two items count as the same depends on ShortcutItem's equals.
     */
    private boolean containsItem(ArrayList<ShortcutItem> items, ShortcutItem item) {
        return items.contains(item);
    }

    /**
     * Refills the same list object rather than replacing it, so the list handed to the adapter in
     * onCreate is the one that changes. With 5 selected items, the separator lands at index 5 and
     * unselected items start at 6.
     */
    public void rebuildDisplayItems() {
        this.displayItems.clear();
        Iterator iterator = this.selectedItems.iterator();

        ShortcutItem item;
        while(iterator.hasNext()) {
            item = (ShortcutItem)iterator.next();
            this.displayItems.add(item);
        }

        // a null entry separates the selected items from the unselected ones
        this.displayItems.add(null);
        iterator = this.unselectedItems.iterator();

        while(iterator.hasNext()) {
            item = (ShortcutItem)iterator.next();
            this.displayItems.add(item);
        }

    }

    public void toggleItem(int position) {
        ShortcutItem item = (ShortcutItem)this.displayItems.get(position);
        // The separator sits at index getSelectedCount(), so a larger position lies in the
        // unselected part. Adding stops at 8 selected items, and removing stops once 4 or fewer
        // remain.
        if (position > this.getSelectedCount()) {
            if (this.selectedItems.size() >= 8) {
                return;
            }

            // A new selection is appended to the end of the selected list. An item moved back is
            // re-sorted into the unselected list.
            item.setEnabled(true);
            this.selectedItems.add(item);
            this.unselectedItems.remove(item);
            this.rebuildDisplayItems();
        } else {
            if (this.selectedItems.size() <= 4) {
                return;
            }

            item.setEnabled(false);
            this.unselectedItems.add(item);
            this.selectedItems.remove(item);
            Collections.sort(this.unselectedItems, new ControllCenterSettingActivity.ItemComparator());
            this.rebuildDisplayItems();
        }
        // saveSelection reads displayItems, which was rebuilt just above, so the save reflects
        // this toggle.
        this.adapter.notifyDataSetChanged();

        this.saveSelection();
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder) {
        this.touchHelper.startDrag(holder);
    }

    /**
     * Walks displayItems in order. Items before the null separator are enabled and collected, and
     * items after it are disabled. The result keeps the displayItems order, so a reordered list is
     * saved in its new order.
     */
    public ArrayList<ShortcutItem> collectSelectedItems() {
        ArrayList<ShortcutItem> selected = new ArrayList();
        boolean unselect = false;
        Iterator iterator = this.displayItems.iterator();

        while(true) {
            while(iterator.hasNext()) {
                ShortcutItem item = (ShortcutItem)iterator.next();
                if (item == null) {
                    unselect = true;
                } else if (unselect) {
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                    selected.add(item);
                }
            }

            return selected;
        }
    }

    /**
     * Replaces selectedItems with a fresh list taken from displayItems, then hands that list to
     * the application to store.
     */
    public void saveSelection() {
        this.selectedItems = this.collectSelectedItems();
        this.app.saveItems(this.selectedItems);
        PermissionUtils.applySettings(this);
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cc_setting);
        this.loadingContainer = (RelativeLayout)this.findViewById(R.id.loading_container);
        this.app = (SmartApplication)this.getApplicationContext();
        // The saved list must be loaded before getItems reads it.
        this.app.loadSavedList();
        this.selectedItems = this.app.getItems();
        // displayItems is still empty at this point; it is filled only once LoadAppsTask finishes.
        this.adapter = new SettingsAdapter(this, this, this.displayItems);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.cc_setting_recyclerview);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The helper reaches the adapter through SwipeCallback; bindHolder later starts drags
        // through it.
        this.touchHelper = new ItemTouchHelper(new SwipeCallback(this.adapter));
        this.touchHelper.attachToRecyclerView(this.recyclerView);
        (new LoadAppsTask()).execute(new Void[0]);
    }

    /**
     * Raw AsyncTask whose three overrides forward to the typed methods, so the app scan runs off
     * the UI thread and the list update runs on it.
     */
    class LoadAppsTask extends AsyncTask {

        LoadAppsTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Each launcher activity becomes an item with id 2000, which the comparator treats as an
         * app. The label goes into packageName, the package name into className and the activity
         * name into label. Items already selected are skipped, and each added item publishes a
         * progress step.
         */
        protected Void loadLauncherApps(Void... params) {
            PackageManager mPackageManager = ControllCenterSettingActivity.this.getApplicationContext().getPackageManager();
            ArrayList apkList = new ArrayList();
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> resolveInfoList = ControllCenterSettingActivity.this.getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0);
            Iterator iterator = resolveInfoList.iterator();

            while(true) {
                if (!iterator.hasNext()) {
                    return null;
                }

                ResolveInfo reInfo = (ResolveInfo)iterator.next();
                ShortcutItem item = new ShortcutItem();
                item.setId(2000);
                item.setPackageName(reInfo.loadLabel(mPackageManager).toString());
                item.setIcon(reInfo.loadIcon(mPackageManager));
                item.setClassName(reInfo.activityInfo.packageName);
                item.setLabel(reInfo.activityInfo.name);
                item.setEnabled(false);
                if (!ControllCenterSettingActivity.this.containsItem(ControllCenterSettingActivity.this.selectedItems, item)) {
                    ControllCenterSettingActivity.this.unselectedItems.add(item);
                    this.publishProgress(new Void[0]);
                }
            }
        }

        /**
         * Runs on the UI thread once loading ends. Registry shortcuts not already selected join
         * the unselected list, then the list is sorted and shown, and the loading overlay is
         * hidden.
         */
        protected void applyLoadedApps(Void result) {
            super.onPostExecute(result);
            ArrayList<ShortcutItem> providedItems = ShortcutRegistry.getItems();
            Iterator iterator = providedItems.iterator();

            while(iterator.hasNext()) {
                ShortcutItem item = (ShortcutItem)iterator.next();
                if (!ControllCenterSettingActivity.this.containsItem(ControllCenterSettingActivity.this.selectedItems, item)) {
                    ControllCenterSettingActivity.this.unselectedItems.add(item);
                }
            }

            Collections.sort(ControllCenterSettingActivity.this.unselectedItems, new ControllCenterSettingActivity.ItemComparator());
            ControllCenterSettingActivity.this.rebuildDisplayItems();
            ControllCenterSettingActivity.this.adapter.notifyDataSetChanged();
            ControllCenterSettingActivity.this.loadingContainer.setVisibility(View.GONE);
        }

        protected void onProgressPublished(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.loadLauncherApps((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyLoadedApps((Void) o);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            this.onProgressPublished((Void[]) values);
        }

    }

    /**
     * Orders unselectedItems, both after a toggle removes an item and after loading.
     */
    class ItemComparator implements Comparator {
        ItemComparator() {
        }

        public int compareItems(ShortcutItem item, ShortcutItem item2) {
            // Items that are not apps come before apps; two apps compare by packageName, which
            // holds their label; every other pair returns 1.
            return item.getId() != 2000 && item2.getId() == 2000 ? -1 : (item.getId() == 2000 && item2.getId() == 2000 ? item.getPackageName().compareTo(item2.getPackageName()) : 1);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareItems((ShortcutItem) o1, (ShortcutItem) o2);
        }

    }

}
