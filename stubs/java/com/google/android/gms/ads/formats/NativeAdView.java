// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAdView: the frame
// that holds a native ad's asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
	private View imageView;
	private NativeAd nativeAd;

	public NativeAdView(Context context) {
		super(context);
	}

	public void setImageView(View view) {
		this.imageView = view;
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}
}
