// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherInterstitialAd:
// a(String) setAdUnitId, a(AdListener) setAdListener, a() getAdUnitId, b() isLoaded, c() show,
// a(d_2) loadAd, which ends in onAdFailedToLoad(no fill).
package et;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NoFill;

public class f_2 {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public f_2(Context context) {
		this.context = context;
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(AdListener adListener) {
		this.adListener = adListener;
	}

	public String a() {
		return adUnitId;
	}

	public boolean b() {
		return false;
	}

	public void c() {
		// nothing is ever loaded, so there is nothing to show
	}

	public void a(d_2 request) {
		NoFill.post(adListener);
	}
}
