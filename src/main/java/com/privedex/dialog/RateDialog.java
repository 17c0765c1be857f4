/*
 * Builds a rating prompt as an overlay window and shows it as soon as it is constructed. Its three
 * buttons either just close it, store is_rate as true, or open the app's Play Store page and store
 * is_rate as true.
 */
package com.privedex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ios12style.notificationcenter.R;
import com.privedex.SmartApplication;

import app.settings.AppPreferences;

import utils.ToastUtils;
import utils.VersionUtils;

public class RateDialog extends Dialog {

	private Context context;
	private SmartApplication app;

	public RateDialog(Context context) {
		super(context, android.support.design.R.style.Theme_AppCompat_Dialog);

		this.context = context;
		app = (SmartApplication) context.getApplicationContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// From Oreo on, apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT. Both
		// types need the overlay permission, and the type is set before show is called.
		if (VersionUtils.isOreoOrAbove()) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		}else {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}

		setContentView(R.layout.dialog_rate);
		setCanceledOnTouchOutside(true);
		TextView btNever = (TextView) findViewById(R.id.btNever);
		TextView btRate = (TextView) findViewById(R.id.btRate);
		TextView btExit = (TextView) findViewById(R.id.btExit);

		// Exit only closes the dialog and stores nothing, unlike the other two buttons.
		btExit.setOnClickListener(view -> { dismiss(); });

		btNever.setOnClickListener(view -> {
			AppPreferences.getInstance(context).putBoolean("is_rate", true);
			dismiss();
		});

		btRate.setOnClickListener(view -> {
			final String appPackageName = context.getPackageName();
			// The store URL ends with details?id= followed by this app's own package name.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+ appPackageName));

			// NEW_TASK is required because context may not be an Activity, and starting an
			// activity from a non-activity context without this flag throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			AppPreferences.getInstance(context).putBoolean("is_rate", true);

			ToastUtils.show(context,"Thank for your rating and comment :)", Toast.LENGTH_LONG);
			dismiss();
		});

		// The constructor shows the dialog itself, so callers only need to create it.
		show();
	}
}
