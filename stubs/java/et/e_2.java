// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherAdView:
// a() destroy, a(d_2) loadAd, which ends in onAdFailedToLoad(no fill).
package et;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NoFill;

public class e_2 extends FrameLayout {
	private AdSize[] adSizes;
	private String adUnitId;
	private AdListener adListener;

	public e_2(Context context) {
		super(context);
	}

	public void setAdSizes(AdSize... adSizes) {
		this.adSizes = adSizes;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void a(d_2 request) {
		NoFill.post(adListener);
	}

	public void a() {
		adListener = null;
		removeAllViews();
	}
}
