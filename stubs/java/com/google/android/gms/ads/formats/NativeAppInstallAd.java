// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAppInstallAd:
// b() headline, c() images, d() body, e() icon, f() call to action, k() destroy.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {
	public abstract CharSequence b();

	public abstract List<NativeAd.Image> c();

	public abstract CharSequence d();

	public abstract NativeAd.Image e();

	public abstract CharSequence f();

	public abstract void k();

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}
}
