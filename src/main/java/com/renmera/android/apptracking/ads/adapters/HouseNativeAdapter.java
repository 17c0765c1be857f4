/*
 * Serves house ads as native ads from one static inventory shared by every instance of this
 * adapter. internalLoadAd registers the instance as a listener and either fetches the inventory
 * or, while it is under an hour old, picks an ad at once. After each fetch response every
 * registered instance that has no ad yet picks a random ad and has Glide load its image on the
 * main thread; success or failure goes to the mediation through notifyLoadSuccess or
 * notifyLoadFailed. render then fills the caller's layout and reports an impression, and a click
 * opens the ad's link and reports the click.
 */
package com.renmera.android.apptracking.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmera.android.apptracking.models.Ad;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import app.ads.adapters.NativeAdAdapter;
import app.network.ApiClient;
import app.options.Options;
import app.response.AdsResponse;
import app.response.BaseResponse;
import app.util.AdapterNameFormatter;
import app.util.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * House native ad: a random ad of the server inventory (type 1), shared by all instances like the
 * house banner and interstitial, rendered into the caller's layout with its image as icon and cover.
 */
public class HouseNativeAdapter extends NativeAdAdapter implements HouseInventoryListener, View.OnClickListener {
    /**
     * Set while a fetch is in flight so that further load requests do not start a second one; both
     * the response and the error callback clear it.
     */
    private static boolean loadingInventory;
    /**
     * Wall-clock milliseconds of the last successful fetch, compared by internalLoadAd against 60
     * * 60 * 1000 = 3,600,000 ms.
     */
    private static long inventoryLoadedTime;
    /**
     * Only a successful response sets this, and nothing clears it; a failed refresh keeps the old
     * inventory and timestamp, so each later load request tries the fetch again.
     */
    private static boolean inventoryReady;
    /**
     * Replaced whole on each successful response. It can be an empty array when every ad is
     * filtered out, which showRandomAd reports as failure code 2.
     */
    private static Ad[] inventory;
    /**
     * Every instance that asked for a load, kept until internalDestroy; all of them are called
     * after each response, including responses with a non-zero error code.
     */
    private static List<HouseInventoryListener> listeners = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Keeps one pick and image load per instance at a time; calls that come while it is set are
     * ignored.
     */
    private boolean loadingAd;
    /**
     * Cleared at the start of every load request and set only once the image is ready, so
     * onInventoryLoaded leaves instances that already hold an ad alone.
     */
    private boolean adLoaded;
    private Ad currentAd;
    private Drawable image;

    public HouseNativeAdapter(Context context) {
        super(context);
    }

    /**
     * The class lock makes the check and set of loadingInventory one step among callers; the
     * callbacks run later, outside the lock.
     */
    private static synchronized void loadInventory(final Context context) {
        if (!loadingInventory) {
            loadingInventory = true;
            ApiClient.getInstance(context).fetchAdList(10, 1, new Response.Listener<AdsResponse>() {
                @Override
                public void onResponse(AdsResponse response) {
                    loadingInventory = false;
                    // A non-zero error code or a null result leaves the previous inventory in
                    // place, yet the listeners below are still called, so they fall back on the
                    // old ads or fail with code 2.
                    if (response.getErrorCode() == 0 && response.getResult() != null) {
                        List<Ad> adsList = new ArrayList<>();
                        for (Ad ad : response.getResult()) {
                            String adapterName = ad.getAdapterName();
                            // Ads without an adapter name, or with one that AdapterNameFormatter
                            // excludes, are dropped; for example three ads, one with an empty
                            // name, give an inventory of two.
                            if (!TextUtils.isEmpty(adapterName) && !AdapterNameFormatter.isExcluded(context, adapterName)) {
                                adsList.add(ad);
                            }
                        }
                        inventory = adsList.toArray(new Ad[adsList.size()]);
                        inventoryReady = true;
                        inventoryLoadedTime = System.currentTimeMillis();
                    }
                    // Iterates over a copy so that a listener can add or remove listeners during
                    // the loop without a ConcurrentModificationException.
                    for (HouseInventoryListener listener : new ArrayList<>(listeners)) {
                        listener.onInventoryLoaded();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // no listener is told; the load timeout moves the mediation on
                    loadingInventory = false;
                }
            });
        }
    }

    private void showRandomAd() {
        if (!loadingAd) {
            loadingAd = true;
            // loadingAd is reset before the failure is reported, so a later request can try again.
            if (inventory == null || inventory.length <= 0) {
                loadingAd = false;
                notifyLoadFailed(2);
            } else {
                // nextInt(length) is uniform over 0..length-1; with three ads each index 0, 1 or 2
                // is equally likely.
                final Ad ad = inventory[random.nextInt(inventory.length)];
                // Glide's into() must run on the main thread, and this method can be reached from
                // the network callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        // Glide.with throws for a destroyed activity, so the pick is dropped
                        // without any callback.
                        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                            return;
                        }
                        Glide.with(context).load(ad.getImageUrl()).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                Logger.debug("house native image ready");
                                // The ad and its drawable are stored together before success is
                                // reported, so render always sees a matching pair.
                                currentAd = ad;
                                image = resource;
                                adLoaded = true;
                                loadingAd = false;
                                notifyLoadSuccess();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                loadingAd = false;
                                // Code 3 marks a failed image load, apart from code 2 for an empty
                                // inventory.
                                notifyLoadFailed(3);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void internalLoadAd(AdNetworkConfig config, Map<String, Object> params) {
        // Cleared first so isAdLoaded answers false until a new image is ready.
        adLoaded = false;
        // Registered before the fetch starts so that this instance receives the response; a fetch
        // already in flight is joined the same way.
        addListener(this);
        // Example: loaded at t and asked again at t + 3,700,000 ms, the difference exceeds
        // 3,600,000, so the inventory is fetched again and onInventoryLoaded picks the ad.
        if (!inventoryReady || (System.currentTimeMillis() - inventoryLoadedTime) > 60 * 60 * 1000) {
            loadInventory(getContext());
        } else {
            showRandomAd();
        }
    }

    @Override
    public void onInventoryLoaded() {
        // Responses to fetches started by other instances also arrive here; this check keeps an ad
        // already loaded from being replaced.
        if (!adLoaded) {
            showRandomAd();
        }
    }

    @Override
    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Fills the title, icon and cover of the caller's layout (ids as in NativeAdAdapter) and
     * counts an impression; a click anywhere on it opens the ad's link.
     */
    @Override
    public View render(Options options) {
        // Stays null, and is returned as null, when no ad is loaded.
        View adView = null;
        if (isAdLoaded()) {
            // Inflating with a null root drops the layout parameters of the layout's root view.
            adView = LayoutInflater.from(getContext()).inflate(options.layoutId, null);

            TextView titleView = (TextView) adView.findViewById(options.titleViewId);
            View callActionView = adView.findViewById(options.callToActionViewId);
            ImageView iconView = (ImageView) adView.findViewById(options.iconViewId);
            ImageView coverView = (ImageView) adView.findViewById(options.coverViewId);

            if (titleView != null) {
                titleView.setText(currentAd.getTitle());
            }
            if (iconView != null) {
                iconView.setImageDrawable(image);
            }
            if (coverView != null) {
                // The cover gets its own drawable made from the constant state, because one
                // Drawable shown in two views would share its bounds and state.
                coverView.setImageDrawable(image.getConstantState().newDrawable());
            }

            adView.setOnClickListener(this);
            if (callActionView != null) {
                callActionView.setOnClickListener(this);
            }

            // Each render call counts one impression; the response is ignored and no error
            // listener is given.
            ApiClient.getInstance(getContext()).reportImpression(currentAd.getId(), new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                }
            }, null);
        }
        return adView;
    }

    @Override
    public void onClick(View v) {
        if (currentAd != null) {
            // FLAG_ACTIVITY_NEW_TASK lets the link open when the adapter's context is not an
            // activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentAd.getClickUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

            ApiClient.getInstance(getContext()).reportClick(currentAd.getId(), new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                }
            }, null);
            notifyAdClicked();
        }
    }

    @Override
    protected void internalDestroy() {
        // Dropping the static reference stops inventory responses from reaching this instance.
        removeListener(this);
    }

    /**
     * The contains check keeps each instance in the list once, so repeated load requests do not
     * call it twice per response.
     */
    private static void addListener(HouseInventoryListener loader) {
        if (!listeners.contains(loader)) {
            listeners.add(loader);
        }
    }

    private static void removeListener(HouseInventoryListener loader) {
        listeners.remove(loader);
    }
}
