/*
 * Offers an upgrade from MainActivity in a Holo dialog that the back key or a touch outside can
 * close. Unlike the rate and save dialogs, it does not show itself, so the caller must call show.
 */
package com.privedex.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.activity.MainActivity;

/**
 * Reuses the reward video layout: the view with id btRate closes the dialog and btExit starts the
 * upgrade.
 */
public class UpgradeDialog extends Dialog {
	private MainActivity activity;
	
	public UpgradeDialog(MainActivity activity) {
		super(activity, android.R.style.Theme_Holo_Dialog);
		this.activity = activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_reward_video);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		TextView upgradeButton = (TextView) findViewById(R.id.btExit);
		TextView closeButton = (TextView) findViewById(R.id.btRate);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		upgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog closes before the activity's upgrade handler runs, and the clicked
				// view is passed through as that handler's argument.
				dismiss();
				activity.onUpgradeAppButtonClicked(view);
			}
		});
	}
}
