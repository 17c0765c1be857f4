/*
 * Shows one house ad image full screen, taken from the launching intent, with a countdown that
 * must run out before the ad can be closed. A static adapter, set before launch through
 * setInterstitialAdapter, receives the displayed, clicked and closed events, and every instance of
 * this activity shares it. The seconds still left are saved when the activity is recreated, so a
 * rotated screen resumes the count instead of restarting it. The displayed event is sent only on
 * the first creation.
 */
package com.renmera.android.apptracking.activities;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmera.android.apptracking.ads.adapters.HouseInterstitialAdapter;
import com.renmera.android.apptracking.models.Ad;

import resources.R;

import app.util.Logger;

public class FullscreenAdActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so it outlives each activity instance; while it is null the events are not reported.
	 */
	private static HouseInterstitialAdapter interstitialAdapter;

	public static void setInterstitialAdapter(HouseInterstitialAdapter interstitialAdapter) {
		FullscreenAdActivity.interstitialAdapter = interstitialAdapter;
	}

	private Ad ad;

	/**
	 * Seconds still to count, decremented on each tick and saved in onSaveInstanceState.
	 */
	private int timeLeft;

	/**
	 * Set only when the countdown finishes or starts at zero; until then back presses are ignored.
	 */
	private boolean closable;
	private ImageView adImage;
	private TextView countdownText;
	private ImageButton closeButton;
	private CountDownTimer countdownTimer;

	/**
	 * Shows either the countdown text or the close button, never both at once.
	 */
	private void updateControlVisibility(boolean allowClose) {
		countdownText.setVisibility(allowClose ? View.GONE : View.VISIBLE);
		closeButton.setVisibility(allowClose ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (closable) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The close button only finishes, and onDestroy then reports the close; a click on the
		// image also finishes, reports a click here and a close in onDestroy.
		if (v.getId() == R.id.close) {
			finish();
			return;
		}

		finish();

		if (interstitialAdapter != null) {
			interstitialAdapter.callOnClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait unless the intent carries an "orientation" extra.
		int orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setRequestedOrientation(orientation);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fullscreen_ad);


		// The image URL and the countdown length both come from the ad in the "ads" extra.
		ad = getIntent().getParcelableExtra("ads");

		adImage = (ImageView) findViewById(R.id.image);
		adImage.setOnClickListener(this);

		countdownText = (TextView) findViewById(R.id.clock_countdown);

		closeButton = (ImageButton) findViewById(R.id.close);
		closeButton.setOnClickListener(this);

		Glide.with(this).load(ad.getImageUrl()).into(adImage);

		// Continue the countdown where it stopped when the activity is recreated
		if (savedInstanceState != null) {
			timeLeft = savedInstanceState.getInt("time_left");
		} else {
			timeLeft = ad.getCountdownSeconds();
		}

		if (timeLeft > 0) {
			updateControlVisibility(false);

			// The extra second adds one tick. With 5 seconds left the timer runs 6000 ms, and each
			// tick shows the current timeLeft before decrementing it, so the text counts down from
			// 5.
			countdownTimer = new CountDownTimer(timeLeft * 1000 + 1000, 1000) {

				@Override
				public void onFinish() {
					closable = true;
					updateControlVisibility(true);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					countdownText.setText(String.valueOf(timeLeft));
					timeLeft--;
				}
			}.start();
		} else {
			closable = true;
			updateControlVisibility(true);
		}

		// Only a fresh launch reports the display; a recreated activity does not report it again.
		if (savedInstanceState == null) {
			if (interstitialAdapter != null) {
				interstitialAdapter.callOnDisplayed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recreated activity counts on from the saved time with a timer of its own.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		// onDestroy also runs on configuration changes; only a finishing activity closes the ad.
		if (interstitialAdapter != null && isFinishing()) {
			Logger.debug("on close house inter");
			interstitialAdapter.callOnClosed();
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Read back in onCreate under the same key.
		outState.putInt("time_left", timeLeft);
	}
}
