// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd:
// a() isLoaded, b() show, a(listener) set listener, a(unitId, request) loadAd, which ends in
// onRewardedVideoAdFailedToLoad(no fill); a/b/c(Context) pause/resume/destroy.
package ev;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class b_2 {
	private final Context context;
	private c_2 listener;

	public b_2(Context context) {
		this.context = context;
	}

	public boolean a() {
		return false;
	}

	public void b() {
		// nothing is ever loaded, so there is nothing to show
	}

	public void a(c_2 listener) {
		this.listener = listener;
	}

	public void a(String adUnitId, AdRequest request) {
		postNoFill();
	}

	public void a(String adUnitId, PublisherAdRequest request) {
		postNoFill();
	}

	private void postNoFill() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void a(Context context) {
	}

	public void b(Context context) {
	}

	public void c(Context context) {
		listener = null;
	}
}
