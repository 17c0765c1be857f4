/*
 * Serves banners from an inventory of ads fetched through ApiClient and shared by all instances
 * via static fields. loadBanner builds one ImageView and refetches the inventory when none is
 * ready or the last one is over an hour old; otherwise it shows a random ad. It also registers the
 * adapter to hear when a fetch ends. showRandomAd downloads the chosen image with Glide on the
 * main thread, reports the impression and arms a one-shot 60-second timer that shows another ad.
 * After five shown ads the timer reports a code-3 failure and resets the count instead of
 * refreshing.
 */
package com.renmera.android.apptracking.ads.adapters;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.renmera.android.apptracking.models.Ad;
import com.renmera.android.apptracking.models.AdNetworkConfig;

import app.ads.adapters.BannerAdAdapter;

import app.network.ApiClient;

import app.response.AdsResponse;
import app.response.BaseResponse;

import app.util.AdapterNameFormatter;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HouseBannerAdapter extends BannerAdAdapter implements View.OnClickListener, HouseInventoryListener {
    /**
     * Static fields are shared by all banner adapters: one fetch at a time, one inventory and one
     * listener list.
     */
    private static boolean loadingInventory;
    /**
     * Wall-clock time of the last successful fetch, used for the one-hour staleness check.
     */
    private static long inventoryLoadedTime;
    private static boolean inventoryReady;
    private Random random = new Random();
    private static Ad[] inventory;
    private ImageView imageView;
    private Ad currentAd;
    /**
     * Per instance; keeps a second image download from starting while one is in flight.
     */
    private boolean loadingAd;
    private static List<HouseInventoryListener> listeners = new ArrayList<>();
    private Timer refreshTimer;
    /**
     * Counts ads shown since the last reset; the refresh timer stops at 5.
     */
    private int shownCount;

    public HouseBannerAdapter(Context context) {
        super(context);
    }

    /**
     * Synchronized on the class, so the loadingInventory check and set cannot interleave between
     * callers.
     */
    private static synchronized void loadInventory(final Context context) {
        if (!loadingInventory) {
            loadingInventory = true;
            final ApiClient client = ApiClient.getInstance(context);
            // The flag is cleared in both callbacks, so a later call may fetch again whatever the
            // outcome.
            client.fetchAdList(10, 2
                    , new Response.Listener<AdsResponse>() {
                        @Override
                        public void onResponse(AdsResponse response) {
                            loadingInventory = false;
                            // Only a zero error code with a non-null result replaces the
                            // inventory; ads with an empty adapter name, or one
                            // AdapterNameFormatter excludes, are dropped, so a result where all
                            // are dropped leaves an empty array.
                            if (response.getErrorCode() == 0 && response.getResult() != null) {
                                List<Ad> adsList = new ArrayList<>();
                                for (Ad ad : response.getResult()) {
                                    String adapterName = ad.getAdapterName();
                                    if (!TextUtils.isEmpty(adapterName) && !AdapterNameFormatter.isExcluded(context, adapterName)) {
                                        adsList.add(ad);
                                    }
                                }
                                inventory = new Ad[adsList.size()];
                                // The presized array is large enough, so toArray fills and returns
                                // that same array.
                                inventory = adsList.toArray(inventory);
                                inventoryReady = true;
                                inventoryLoadedTime = System.currentTimeMillis();
                            }
                            // Every registered listener is told on any response, even one that
                            // kept the old inventory.
                            for (HouseInventoryListener listener : listeners) {
                                listener.onInventoryLoaded();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Listeners are told as after a failed response: the old inventory,
                            // if any, is kept.
                            loadingInventory = false;
                            for (HouseInventoryListener listener : listeners) {
                                listener.onInventoryLoaded();
                            }
                        }
                    });
        }
    }

    /**
     * Duplicates are skipped, so repeated loadBanner calls register an adapter once.
     */
    private static void addListener(HouseInventoryListener loader) {
        if (!listeners.contains(loader)) {
            listeners.add(loader);
        }
    }

    /**
     * Fire-and-forget: both response callbacks ignore the result.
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
     * Synchronized on this instance, but loadingAd is cleared later from Glide callbacks on the
     * main thread, outside the lock.
     */
    private synchronized void showRandomAd() {
        if (!loadingAd) {
            loadingAd = true;
            // An empty inventory reports code 2; a failed image download reports code 3.
            // Read once: a refetch may replace the shared array while this runs on the timer
            // thread.
            final Ad[] ads = inventory;
            if (ads == null || ads.length <= 0) {
                loadingAd = false;
                notifyLoadFailed(2);
            } else {
                final int len = ads.length;
                // A uniform pick, e.g. with 4 ads nextInt(4) gives index 0 to 3; the same ad may
                // come up twice in a row.
                int i = random.nextInt(len);
                final Ad ad = ads[i];
                final String imageUrl = ad.getImageUrl();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context ctx = getContext();
                        // isDestroyed exists from API 17 (JELLY_BEAN_MR1); on older versions or
                        // with a non-Activity context the check is skipped.
                        if (ctx instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (((Activity) ctx).isDestroyed()) {
                                return;
                            }
                        }

                        Glide.with(ctx)
                                .load(imageUrl)
                                .into(new SimpleTarget<Drawable>(320, 50) {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        Logger.debug("onResource ready");
                                        // Animated drawables are started so they play once set on
                                        // the view.
                                        if (resource instanceof Animatable) {
                                            ((Animatable) resource).start();
                                        }
                                        // currentAd changes only after the image arrives, so a
                                        // click during a load opens the ad still on screen.
                                        currentAd = ad;
                                        imageView.setImageDrawable(resource);
                                        notifyLoadSuccess();
                                        loadingAd = false;
                                        shownCount++;
                                        // increase impression
                                        reportImpression(currentAd.getId());

                                        // Each successful show re-arms the refresh timer,
                                        // replacing any pending one.
                                        startRefreshTimer();
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        Logger.debug("onResource failed");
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
     * Cancels any earlier timer first so only one refresh is pending; the task runs once, 60000 ms
     * (one minute) later, on the Timer's own thread.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();

        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // E.g. after the fifth shown ad, the next tick sees shownCount 5, reports code 3
                // and resets to 0 without scheduling another refresh; resume or loadBanner starts
                // the cycle again.
                if (shownCount >= 5) {
                    // stop refresh ads
                    notifyLoadFailed(3);
                    shownCount = 0;
                } else {
                    showRandomAd();
                }
            }
        }, 60000);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Unregistering keeps the static list from holding this adapter and calling it after later
     * fetches.
     */
    @Override
    protected void internalDestroy() {
        stopRefreshTimer();
        removeListener(this);
    }

    /**
     * Unlike internalDestroy, this leaves the adapter registered for inventory results.
     */
    public void pause() {
        stopRefreshTimer();
    }

    /**
     * Restarts the one-minute countdown rather than showing an ad at once.
     */
    public void resume() {
        startRefreshTimer();
    }

    @Override
    public View loadBanner(AdNetworkConfig configs, Map<String, Object> runtimeConfigs) {
        // The view is created once and returned by every later call, which only changes its image.
        if (imageView == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(this);
        }

        // 60 * 60 * 1000 ms is one hour; e.g. an inventory fetched 61 minutes ago is refetched,
        // while one fetched 30 minutes ago is used as is.
        if (!inventoryReady || (System.currentTimeMillis() - inventoryLoadedTime) > 60 * 60 * 1000) {
            loadInventory(getContext());
        } else {
            showRandomAd();
        }
        addListener(this);

        // The image arrives later through the Glide callback, so the view may be blank when
        // returned.
        return imageView;
    }

    @Override
    public void onInventoryLoaded() {
        // check if imageView attached
        if (imageView.getParent() != null) {
            // Only an adapter whose ImageView sits in a layout shows an ad when a fetch ends; a
            // detached one waits for its next loadBanner.
            showRandomAd();
        }
    }

    @Override
    public void onClick(View v) {
        // Does nothing until an image has been shown; the click URL is opened with ACTION_VIEW
        // from the adapter's context.
        if (currentAd != null) {
            String clickUrl = currentAd.getClickUrl();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            getContext().startActivity(intent);

            // increase click
            reportClick(currentAd.getId());
        }
    }
}
