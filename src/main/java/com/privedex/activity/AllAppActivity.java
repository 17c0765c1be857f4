/*
 * Lets the user choose a launcher app for one tile of the shortcut list. onCreate reloads the
 * saved list through the application and starts LoadAppsTask to fill the grid. A tap writes the
 * chosen app's package and activity name into the tile at index_click, saves the whole list
 * through SmartApplication and closes the screen.
 */
package com.privedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.AppGridAdapter;

import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;
import com.privedex.datamodel.AppInfo;
import com.privedex.datamodel.ShortcutItem;

import util.PermissionUtils;

import java.util.ArrayList;

public class AllAppActivity extends Activity {
    private GridView gridView;
    private AppGridAdapter adapter;
    private RelativeLayout loadingContainer;

    /**
     * Shared with AppGridAdapter; LoadAppsTask appends to it and the click handler reads from it
     * by grid position.
     */
    private ArrayList<AppInfo> appInfos = new ArrayList<>();
    private ArrayList<ShortcutItem> items = new ArrayList<>();
    private SmartApplication app;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app);

        app = (SmartApplication) getApplicationContext();

        // Rebuilds items from preferences before the tile at clickedIndex is edited; items is the
        // application's own list, so the edits below change it directly.
        app.loadSavedList();
        items = app.getItems();

        loadingContainer = findViewById(R.id.loading_container);

        final String name = getIntent().getStringExtra("all_app_title");
        final int clickedIndex = getIntent().getIntExtra("index_click",-1);

        // The title names the tile the picker was opened for.
        if (name != null) {
            TextView tvAppTitle = findViewById(R.id.tv_app_title);
            tvAppTitle.setText("Choose " + name + " app");
        }

        gridView = findViewById(R.id.app_app_gv_icon);
        adapter = new AppGridAdapter(this, R.layout.custom_action_layout, appInfos);
        gridView.setAdapter(adapter);

        new LoadAppsTask().execute();

        // Grid position i indexes appInfos, and this matches the adapter because both hold the
        // same list. The package name goes into className and the activity class name into label,
        // which restoreItems later passes to the icon lookup for id 2000.
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            items.get(clickedIndex).setClassName(appInfos.get(i).getPackageName());
            items.get(clickedIndex).setLabel(appInfos.get(i).getClassName());
            // Every tile is saved, not just the edited one, and listeners are notified before the
            // screen closes.
            app.saveItems(items);
            PermissionUtils.notifyActionsChanged(this);
            finish();
        });
    }

    /**
     * Reads the apps in the background and hands each one to the UI thread, which adds it to appInfos
     * and redraws, so the grid grows as entries arrive.
     */
    class LoadAppsTask extends AsyncTask<Void, AppInfo, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(AppInfo... values) {
            super.onProgressUpdate(values);
            appInfos.add(values[0]);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ArrayList<AppInfo> apps = new ArrayList<>();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            // Only activities matching MAIN plus LAUNCHER come back, one ResolveInfo per activity,
            // so an app with two launcher activities shows up twice; labels and icons are loaded
            // here, off the UI thread.
            ArrayList<ResolveInfo> availableActivities = (ArrayList<ResolveInfo>) getApplicationContext().getPackageManager().queryIntentActivities(i, 0);
            for (ResolveInfo ri:availableActivities) {
                AppInfo appInfo = new AppInfo();
                appInfo.setLabel(ri.loadLabel(packageManager).toString());
                appInfo.setIcon(ri.loadIcon(packageManager));
                appInfo.setPackageName(ri.activityInfo.packageName);
                appInfo.setClassName(ri.activityInfo.name);
                // The list the adapter holds is changed on the UI thread only.
                publishProgress(appInfo);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner is hidden only after every app has been published.
            loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
