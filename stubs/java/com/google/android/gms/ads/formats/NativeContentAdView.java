// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeContentAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
	private View headlineView;
	private View bodyView;
	private View callToActionView;
	private View logoView;

	public NativeContentAdView(Context context) {
		super(context);
	}

	/**
	 * Only stored; the SDK registers asset views for click handling.
	 */
	public void setHeadlineView(View view) {
		this.headlineView = view;
	}

	public void setBodyView(View view) {
		this.bodyView = view;
	}

	public void setCallToActionView(View view) {
		this.callToActionView = view;
	}

	public void setLogoView(View view) {
		this.logoView = view;
	}
}
