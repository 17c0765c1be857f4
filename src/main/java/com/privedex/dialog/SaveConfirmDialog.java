/*
 * Asks whether to keep changes before leaving a BackgroundActivity, reusing the rating layout with
 * new title, content and button texts. Both answers close the dialog and finish the activity, but
 * only yes calls saveWallpaper first. The dialog is shown from the constructor.
 */
package com.privedex.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ios12style.notificationcenter.R;
import com.privedex.activity.BackgroundActivity;

public class SaveConfirmDialog extends Dialog {

	public SaveConfirmDialog(BackgroundActivity activity) {
		super(activity, android.support.design.R.style.Theme_AppCompat_Dialog);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rate);
		setCanceledOnTouchOutside(true);

		TextView tvRateTitle = (TextView) findViewById(R.id.tvRateTitle);
		TextView tvRateContent = (TextView) findViewById(R.id.tvRateContent);
		// In the reused layout, btExit is the negative choice and btRate the positive one. The
		// negative text is greyed with the disabled text color.
		TextView btNo = (TextView) findViewById(R.id.btExit);
		TextView btYes = (TextView) findViewById(R.id.btRate);

		tvRateTitle.setText(activity.getString(R.string.str_save_dialog_title));
		tvRateContent.setText(activity.getString(R.string.str_save_dialog_content));

		btNo.setText(activity.getString(R.string.str_dont_save));
		btNo.setTextColor(activity.getResources().getColor(R.color.text_disable));
		btNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				activity.finish();
			}
		});

		btYes.setText(activity.getString(R.string.str_save));
		btYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed before finish so it does not outlive its activity's
				// window, and saving happens before the activity is finished.
				dismiss();
				activity.saveWallpaper();
				activity.finish();
			}
		});

		show();
	}
}
