// Part of the Facebook Audience Network stand-in: there is no ad service here, so every load
// ends, posted on the main thread as the SDK does, in the listener's onError with the SDK's
// "no fill" error (code 1001).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
	private NoFill() {
	}

	static void post(final Ad ad, final AdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(ad, AdError.NO_FILL);
				}
			}
		});
	}
}
