/*
 * Lets the user pick which app should receive media-button controls and saves that choice in
 * preferences. onCreate binds an empty list to the adapter and starts LoadAppsTask. loadApps
 * collects every media-button broadcast receiver into allApp off the main thread. onAppsLoaded
 * then runs on the main thread, sorts the entries by label, copies them into appList and marks the
 * entry whose package matches the saved one. A tap saves that entry's label, package and receiver
 * class and closes the screen.
 */
package com.privedex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;
import com.privedex.datamodel.AppInfo;

import adapter.AppListAdapter;
import app.settings.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MusicAppActivity extends Activity {
	private RelativeLayout loadingContainer;
	
	/**
	 * Backing list of the adapter; it is filled only on the main thread in onAppsLoaded, and click
	 * positions index into it.
	 */
	private ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
	private ListView listView;
	private AppListAdapter adapter;
	private String musicAppName;
	private String musicAppPackage;
	private String musicAppActivity;
	/**
	 * Staging list written by the background task; onPreExecute clears it so each load starts
	 * empty.
	 */
	private ArrayList<AppInfo> allApp = new ArrayList<AppInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_app);
		app = (SmartApplication) getApplicationContext();
		app.loadSavedList();
		

		loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
		TextView tv_title = (TextView) findViewById(R.id.tv_app_title);

		tv_title.setText("Choose music app");
		listView = (ListView) findViewById(R.id.app_app_gv_icon);
		adapter = new AppListAdapter(this, R.layout.custom_music_app_layout, appList);
		listView.setAdapter(adapter);
		
		// The saved selection is read after this call but is still ready in time, because
		// onPostExecute runs on the main thread and cannot run until onCreate returns.
		new LoadAppsTask().execute();

		musicAppName = AppPreferences.getInstance(this).getString("music_app_name", "");
		musicAppPackage = AppPreferences.getInstance(this).getString("music_app_package", "");
		musicAppActivity = AppPreferences.getInstance(this).getString("music_app_activity", "");
		listView.setOnItemClickListener(new AppClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	class AppNameComparator implements Comparator<AppInfo> {

		@Override
		public int compare(AppInfo app1, AppInfo app2) {
			// Uses String.compareTo, so ordering is case-sensitive: a label "Zed" sorts before
			// "apple" because uppercase letters come first.
			return app1.getLabel().compareTo(app2.getLabel());
		}

	}

	class LoadAppsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			
			return loadApps(params);
		}

		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			onAppsLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			allApp.clear();
		}

		
	}

	protected Void loadApps(Void... params) {
		
		
		
		final PackageManager pm = getApplicationContext().getPackageManager();
		final Intent mainIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		ArrayList<AppInfo> installedApps = new ArrayList<AppInfo>();
		Context cxt = getApplicationContext();
		// apps that receive media button broadcasts
		List<ResolveInfo> installedAppsinfo = cxt.getPackageManager().queryBroadcastReceivers(mainIntent, 0);

		// Each receiver becomes one entry, so a package with two matching receivers appears twice,
		// and the class name stored is the receiver's, not an activity's.
		for (ResolveInfo temp : installedAppsinfo) {
			
			AppInfo app = new AppInfo();
			app.setLabel(temp.loadLabel(pm).toString());
			app.setIcon(temp.loadIcon(pm));
			app.setPackageName(temp.activityInfo.packageName);
			app.setClassName(temp.activityInfo.name);
			allApp.add(app);
			
			
		}
		return null;

	}

	protected void onAppsLoaded(Void result) {
		
		AppInfo app;
		Collections.sort(allApp, new AppNameComparator());
		
		for (int i = 0; i < allApp.size(); i++) {
			app = allApp.get(i);
			appList.add(app);
			// If several entries share the saved package, the last index wins; with no match the
			// adapter's selection is not changed.
			if (musicAppPackage.equals(app.getPackageName())) {
				
				adapter.setSelectedPosition(i);

			}
		}
		
		adapter.notifyDataSetChanged();
		loadingContainer.setVisibility(View.GONE);
		
	}

	class AppClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Reads from appList, whose order matches the adapter's rows, so position maps to the
			// tapped app.
			AppPreferences.getInstance(MusicAppActivity.this).putString("music_app_name",
					appList.get(position).getLabel());
			AppPreferences.getInstance(MusicAppActivity.this).putString("music_app_package",
					appList.get(position).getPackageName());
			AppPreferences.getInstance(MusicAppActivity.this).putString("music_app_activity",
					appList.get(position).getClassName());

			finish();
		}

	}


	private SmartApplication app;
}
