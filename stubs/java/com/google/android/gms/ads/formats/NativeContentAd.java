// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeContentAd:
// b() headline, c() images, d() body, e() logo, f() call to action, i() destroy.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {
	public abstract CharSequence b();

	public abstract List<NativeAd.Image> c();

	public abstract CharSequence d();

	public abstract NativeAd.Image e();

	public abstract CharSequence f();

	public abstract void i();

	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}
}
