// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd: loadAd() ends in
// onError(no fill); the title, body, call to action, icon, cover image and AdChoices icon are
// all empty while nothing is loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class NativeAd implements Ad {
	private final Context context;
	private final String placementId;
	private AdListener adListener;
	private View registeredView;

	public NativeAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	@Override
	public String getPlacementId() {
		return placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		NoFill.post(this, adListener);
	}

	public void destroy() {
		adListener = null;
		unregisterView();
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void unregisterView() {
		if (registeredView != null) {
			registeredView.setOnClickListener(null);
			registeredView = null;
		}
	}

	/**
	 * Only forwards clicks to onAdClicked; the SDK also logs impressions through
	 * onLoggingImpression and opens the ad on click, and neither happens here.
	 */
	public void registerViewForInteraction(View view) {
		registeredView = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onAdClicked(NativeAd.this);
				}
			}
		});
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdBody() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	public Image getAdCoverImage() {
		return null;
	}

	public Image getAdChoicesIcon() {
		return null;
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		if (image != null && imageView != null) {
			Glide.with(imageView.getContext()).load(image.getUrl()).into(imageView);
		}
	}

	public static class Image {
		private final String url;

		public Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
