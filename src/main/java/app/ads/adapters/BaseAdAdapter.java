/*
 * Provides the load timeout shared by every adapter type. startTimeout sets an armed flag and
 * schedules a 15-second timer whose task posts to the main looper. There, onTimerFired calls the
 * subclass's onTimeout only if cancelTimeout has not cleared the flag in the meantime. Each start
 * replaces the previous timer, so only the latest load's deadline counts.
 */
package app.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseAdAdapter {

	private Context context;
	private Timer timeoutTimer;
	/**
	 * Read and cleared on the main thread in onTimerFired; it decides whether a fired timer still
	 * matters.
	 */
	private boolean timeoutArmed;

	public BaseAdAdapter(Context context) {
		this.context = context;
		this.timeoutTimer = new Timer();
	}

	protected Context getContext() {
		return context;
	}

	protected boolean isTimeoutArmed() {
		return timeoutArmed;
	}

	protected void startTimeout() {
		this.timeoutArmed = true;

		if (timeoutTimer != null) {
			// Cancelling the old timer first keeps a restarted load from also receiving the
			// earlier load's deadline.
			timeoutTimer.cancel();
		}

		// A cancelled java.util.Timer cannot schedule more tasks, so every start needs a fresh
		// instance.
		timeoutTimer = new Timer();

		timeoutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// checked and acted on on the main thread, where the load results arrive
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onTimerFired();
					}
				});
			}
		}, 15000);
	}

	protected void cancelTimeout() {
		this.timeoutArmed = false;

		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}

		// Nulled so the next startTimeout has nothing to cancel and builds a new timer.
		timeoutTimer = null;
	}

	protected void onTimerFired() {
		// only time out if still armed
		if (isTimeoutArmed()) {
			// onTimeout runs before the flag is cleared; subclasses that call cancelTimeout from
			// it through notifyLoadFailed end with the flag false either way.
			onTimeout();
			timeoutArmed = false;
		}
	}

	protected abstract void onTimeout();

}
