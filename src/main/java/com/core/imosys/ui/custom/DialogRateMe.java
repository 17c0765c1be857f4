/*
 * Title-less rating dialog whose yes and no buttons dismiss it and tell a RateListener whether the
 * "don't ask again" checkbox was ticked and whether it was shown at all; the checkbox appears only
 * if setShowDontAgain(true) was called before the dialog starts.
 */
package com.core.imosys.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ios12style.notificationcenter.R;

public class DialogRateMe extends Dialog {

	@BindView(R.id.dont_again)
	CheckBox dontAgain;
	/**
	 * Read only in onStart, so a change after the dialog is showing has no effect until it starts
	 * again.
	 */
	private boolean showDontAgain;

	private RateListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rate_me);
		ButterKnife.bind(this);
	}

	public DialogRateMe(Context context) {
		super(context);
	}

	public void setListener(RateListener listener) {
		this.listener = listener;
	}

	public void setShowDontAgain(boolean showDontAgain) {
		this.showDontAgain = showDontAgain;
	}

	@Override
	protected void onStart() {
		super.onStart();
		dontAgain.setVisibility(showDontAgain?View.VISIBLE:View.GONE);
	}

	@OnClick({R.id.cmd_no, R.id.cmd_yes})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.cmd_no:
				// With no listener set, the click does nothing, not even dismiss the dialog.
				if (listener != null) {
					dismiss();
					listener.onNoClicked(dontAgain.isChecked(), showDontAgain);
				}
			break;
			case R.id.cmd_yes:
				if (listener != null) {
					dismiss();
					listener.onYesClicked(dontAgain.isChecked(), showDontAgain);
				}
			break;
		}
	}

	public interface RateListener{
		void onYesClicked(boolean dontAgain, boolean showDontAgain);
		void onNoClicked(boolean dontAgain, boolean showDontAgain);
	}
}
