/*
 * An upgrade prompt for MainActivity, built on the rating layout with upgrade texts and a theme
 * chosen by the caller. Upgrade dismisses the dialog and hands the click to the activity's
 * onUpgradeAppButtonClicked, while cancel only dismisses. The caller must call show.
 */
package com.privedex.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.activity.MainActivity;

public class VipUpgradeDialog extends Dialog {
	private MainActivity activity;
	
	/**
	 * theme is a style resource id passed straight to Dialog. A value of 0 makes Dialog fall back
	 * to the context's default dialog theme.
	 */
	public VipUpgradeDialog(MainActivity activity, int theme) {
		super(activity, theme);
		this.activity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_rate);
		setCanceledOnTouchOutside(true);

		TextView tvRateContent = (TextView) findViewById(R.id.tvRateContent);
		// As in the save dialog, btExit is the negative button and btRate the positive one. The
		// texts set below replace the rating wording.
		TextView btNo = (TextView) findViewById(R.id.btExit);
		TextView btYes = (TextView) findViewById(R.id.btRate);
		TextView tvRateTitle = (TextView) findViewById(R.id.tvRateTitle);

		tvRateTitle.setText(activity.getString(R.string.str_vip_upgrade));
		tvRateContent.setText(activity.getString(R.string.str_vip_content));
		btNo.setText(activity.getString(R.string.str_cancel));
		btYes.setText(activity.getString(R.string.str_upgrade));

		btYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				activity.onUpgradeAppButtonClicked(view);
			}
		});

		btNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
