// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd: a(l) setAdListener,
// c() loadAd (ends in onError(no fill)), d() destroy, e() getPlacementId, f() isAdLoaded,
// A() unregisterView, a(View) registerViewForInteraction; j() title, k() body, m() call to
// action, g() icon, h() cover, q() AdChoices icon, all empty while nothing is loaded;
// static a(Image, ImageView) downloadAndDisplayImage.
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

	public void a(AdListener adListener) {
		this.adListener = adListener;
	}

	public void c() {
		NoFill.post(this, adListener);
	}

	public void d() {
		adListener = null;
		A();
	}

	public String e() {
		return placementId;
	}

	public boolean f() {
		return false;
	}

	public void A() {
		if (registeredView != null) {
			registeredView.setOnClickListener(null);
			registeredView = null;
		}
	}

	public void a(View view) {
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

	public String j() {
		return null;
	}

	public String k() {
		return null;
	}

	public String m() {
		return null;
	}

	public Image g() {
		return null;
	}

	public Image h() {
		return null;
	}

	public Image q() {
		return null;
	}

	public static void a(Image image, ImageView imageView) {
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
