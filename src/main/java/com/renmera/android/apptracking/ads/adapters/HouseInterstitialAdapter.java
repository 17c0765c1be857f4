/*
 * Serves full-screen interstitials from an inventory fetched through ApiClient and shared by all
 * instances through static fields, in the same way as the house banner. internalLoadAd clears
 * adLoaded, refetches when the inventory is missing or over an hour old, or else picks a random
 * ad, and registers for fetch results. A pick is reported loaded only once Glide has downloaded
 * its image. show starts FullscreenAdActivity with the chosen ad and orientation and hands it this
 * adapter. The callOn methods relay click, close and display to the base listener and report
 * clicks and impressions to ApiClient.
 */
package com.renmera.android.apptracking.ads.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renmera.android.apptracking.activities.FullscreenAdActivity;
import com.renmera.android.apptracking.models.Ad;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import app.ads.adapters.InterstitialAdAdapter;

import app.network.ApiClient;

import app.response.AdsResponse;
import app.response.BaseResponse;

import app.util.AdapterNameFormatter;
import app.util.Logger;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HouseInterstitialAdapter extends InterstitialAdAdapter implements HouseInventoryListener {
    /**
     * Per instance; blocks a second pick while an image download is in flight.
     */
    private boolean loadingAd;
    /**
     * Static fields here are separate from the banner's, so the two adapters keep their own
     * inventories and listener lists.
     */
    private static boolean loadingInventory;
    private static long inventoryLoadedTime;
    private static boolean inventoryReady;
    /**
     * Set when an image has downloaded; cleared at the start of each load.
     */
    private boolean adLoaded;
    private final Random random = new Random();

    private Ad currentAd;
    private static List<HouseInventoryListener> listeners = new ArrayList<>();
    private static Ad[] inventory;

    public HouseInterstitialAdapter(Context context) {
        super(context);
    }

    /**
     * Chooses the orientation passed to the full-screen activity. E.g. an ad asking for
     * SCREEN_ORIENTATION_PORTRAIT in an Activity set to REVERSE_PORTRAIT keeps REVERSE_PORTRAIT;
     * every other case, including a non-Activity context, uses the ad's own value.
     */
    private int getOrientation(Ad currentAd) {
        int adOrientation = currentAd.getOrientation();

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            int reqOrientation = activity.getRequestedOrientation();
            // keep the activity's reversed orientation when it matches the ad's orientation
            if (adOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && reqOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                return reqOrientation;
            } else if (adOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && reqOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                return reqOrientation;
            }
        }
        return adOrientation;
    }

    private static synchronized void loadInventory(final Context context) {
        if (!loadingInventory) {
            loadingInventory = true;
            final ApiClient client = ApiClient.getInstance(context);
            // As in the banner adapter, the flag is cleared in both callbacks and every listener
            // is told whether or not the inventory changed.
            client.fetchAdList(10, 4, new Response.Listener<AdsResponse>() {
                @Override
                public void onResponse(AdsResponse response) {
                    loadingInventory = false;
                    // Ads with an empty adapter name, or one AdapterNameFormatter excludes, are
                    // dropped before the inventory is replaced.
                    if (response.getErrorCode() == 0 && response.getResult() != null) {
                        List<Ad> adsList = new ArrayList<>();
                        for (Ad ad : response.getResult()) {
                            String adapterName = ad.getAdapterName();
                            if (!TextUtils.isEmpty(adapterName) && !AdapterNameFormatter.isExcluded(context, adapterName)) {
                                adsList.add(ad);
                            }
                        }
                        inventory = new Ad[adsList.size()];
                        inventory = adsList.toArray(inventory);
                        inventoryReady = true;
                        inventoryLoadedTime = System.currentTimeMillis();
                    }
                    for (HouseInventoryListener listener : listeners) {
                        listener.onInventoryLoaded();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingInventory = false;
                    for (HouseInventoryListener listener : listeners) {
                        listener.onInventoryLoaded();
                    }
                }
            });
        }
    }

    /**
     * Skips duplicates so repeated loads register an adapter once.
     */
    private static void addListener(HouseInventoryListener loader) {
        if (!listeners.contains(loader)) {
            listeners.add(loader);
        }
    }

    /**
     * Fire-and-forget: both callbacks ignore the outcome.
     */
    private void reportImpression(int adId) {
        ApiClient client = ApiClient.getInstance(getContext());
        client.reportImpression(adId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // do noting
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // do noting
            }
        });
    }

    private static void removeListener(HouseInventoryListener loader) {
        if (listeners.contains(loader)) {
            listeners.remove(loader);
        }
    }

    private void reportClick(int adId) {
        ApiClient client = ApiClient.getInstance(getContext());
        client.reportClick(adId, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // do noting
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // do noting
            }
        });
    }

    /**
     * Not synchronized; it is reached from internalLoadAd and onInventoryLoaded.
     */
    private void showRandomAd() {
        if (!loadingAd) {
            loadingAd = true;
            // A missing or empty inventory fails with code 2 at once.
            if (inventory == null || inventory.length <= 0) {
                loadingAd = false;
                notifyLoadFailed(2);
            } else {
                final int len = inventory.length;
                // A uniform pick, e.g. nextInt(3) gives index 0, 1 or 2.
                int i = random.nextInt(len);
                final Ad ad = inventory[i];
                final String imageUrl = ad.getImageUrl();
                Logger.debug("inters image url:" + imageUrl);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = getContext();
                        // isDestroyed needs API 17; older versions and non-Activity contexts go
                        // straight to Glide.
                        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (((Activity) context).isDestroyed()) {
                                return;
                            }
                        }

                        Glide.with(context)
                                .load(imageUrl)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        Logger.debug("onFull Image ready");
                                        // The drawable itself is not kept; only the ad is recorded
                                        // and marked loaded.
                                        currentAd = ad;
                                        adLoaded = true;
                                        loadingAd = false;
                                        notifyLoadSuccess();
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        Logger.debug("onResource failed");
                                        // A failed download reports code 3 and leaves adLoaded
                                        // false.
                                        notifyLoadFailed(3);
                                        loadingAd = false;
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Removes this adapter from the static list so later fetches no longer call it.
     */
    @Override
    protected void internalDestroy() {
        removeListener(this);
    }

    /**
     * Opens the current ad's click URL with ACTION_VIEW and reports the click; does nothing when
     * no ad has been chosen.
     */
    public void callOnClick() {
        if (currentAd != null) {
            String clickUrl = currentAd.getClickUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            getContext().startActivity(intent);

            // increase click
            reportClick(currentAd.getId());
        }
    }

    public void callOnClosed() {
        notifyAdClosed();
    }

    /**
     * The impression is reported when the ad is displayed, not when it loads.
     */
    public void callOnDisplayed() {
        notifyAdShown();
        // increase impression
        if (currentAd != null) {
            reportImpression(currentAd.getId());
        }
    }

    @Override
    protected void internalLoadAd(AdNetworkConfig configs, Map<String, Object> runtimeConfigs) {
        // Cleared first so isLoaded stays false until this load's image arrives.
        adLoaded = false;

        // Same one-hour staleness rule as the banner: 60 * 60 * 1000 ms.
        if (!inventoryReady || (System.currentTimeMillis() - inventoryLoadedTime) > 60 * 60 * 1000) {
            loadInventory(getContext());
        } else {
            showRandomAd();
        }
        addListener(this);
    }

    @Override
    public boolean isLoaded() {
        return adLoaded;
    }

    @Override
    public void onInventoryLoaded() {
        // Only adapters still waiting for an ad pick one when a fetch ends; a loaded one keeps its
        // ad.
        if (!adLoaded) {
            showRandomAd();
        }
    }

    @Override
    public void show() {
        // Does nothing until an ad is chosen; the ad goes in the intent under "ads" and the
        // orientation under "orientation", and the adapter is passed to the activity through a
        // static setter.
        if (currentAd != null) {
            int orientation = getOrientation(currentAd);
            Intent intent = new Intent(getContext(), FullscreenAdActivity.class);
            intent.putExtra("orientation", orientation);
            intent.putExtra("ads", currentAd);
            FullscreenAdActivity.setInterstitialAdapter(this);
            getContext().startActivity(intent);
        }
    }
}
