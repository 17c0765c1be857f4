package com.renmera.android.apptracking.ads.adapters;

import app.ads.adapters.NativeAdAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.renmera.android.apptracking.models.AdNetworkConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import et.d_2;
import et.e_2;

import app.mapping.ResultMapper;

import app.options.Options;

import java.util.Map;

/**
 * Native adapter that serves an e_2 banner view of fixed size AdSize.h in place of a native
 * layout.
 */
public class AdxNativeAdAdapter extends NativeAdAdapter {

	private e_2 bannerView;
	private String adUnitId;
	private boolean adLoaded;

	public AdxNativeAdAdapter(Context context) {
		super(context);
	}

	/**
	 * The view is released on the main thread. Until the posted task runs, bannerView stays set.
	 */
	@Override
	protected void internalDestroy() {
		if (bannerView != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					bannerView.a();
					bannerView = null;
				}
			});
		}
	}

	@Override
	protected void internalLoadAd(AdNetworkConfig network, Map<String, Object> status) {
		String newUnitId = network.getNativeAd();
		// A changed id clears adUnitId so a new view is built. If either id is empty, the current
		// id is kept.
		if (!TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(newUnitId)) {
			if (!adUnitId.equals(newUnitId)) {
				adUnitId = null;
			}
		}

		// A load runs only when no id is held yet. Repeat calls with the same id do nothing.
		if (adUnitId == null && !TextUtils.isEmpty(newUnitId)) {
			adUnitId = newUnitId;

			bannerView = new e_2(getContext());
			bannerView.setAdSizes(AdSize.h);
			bannerView.setAdUnitId(adUnitId);
			bannerView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int i) {
					super.onAdFailedToLoad(i);

					notifyLoadFailed(ResultMapper.mapResult(i));
				}
				@Override
				public void b() {
					super.b();

					adLoaded = true;
					notifyLoadSuccess();
				}

				@Override
				public void c() {
					super.c();

					notifyAdClicked();
				}
			});

			// The request is posted to the main thread so this can be called from any thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					bannerView.a(new d_2.a_2().a());
				}
			});
		}
	}

	@Override
	protected void notifyLoadSuccess() {
		super.notifyLoadSuccess();
	}

	@Override
	public boolean isAdLoaded() {
		return adLoaded;
	}

	@Override
	public View render(Options options) {
		e_2 adLabel = null;

		// Options are ignored. The same view instance is returned on every call.
		if (adLoaded) {
			// The same view is handed out again, so detach it from its previous parent first
			ViewParent parent = bannerView.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) parent;
				vg.removeView(bannerView);
			}
			adLabel = bannerView;
		}

		return adLabel;
	}
}
