// Part of the Google Mobile Ads stand-in: there is no ad service here, so every load ends,
// posted on the main thread as the SDK does, in the listener's "no fill" callback.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
	private NoFill() {
	}

	public static void post(final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
