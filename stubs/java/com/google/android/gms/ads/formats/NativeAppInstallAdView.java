// Stand-in for Google Mobile Ads' com.google.android.gms.ads.formats.NativeAppInstallAdView.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
	private View headlineView;
	private View bodyView;
	private View callToActionView;
	private View iconView;

	public NativeAppInstallAdView(Context context) {
		super(context);
	}

	/**
	 * Only stored; the SDK registers asset views with the ad for clicks.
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

	public void setIconView(View view) {
		this.iconView = view;
	}
}
