/*
 * Holds one network's configuration through getters. Only the two adapter class names have
 * setters, so they are the only fields that can change after creation.
 */
package com.renmera.android.apptracking.models;

/**
 * One ad network of the configuration: its id, the simple class names of its adapters and its unit
 * ids per format.
 */
public class AdNetworkConfig {
    private int adNetworkId;
    private String interstitialClass;
    private String nativeClass;
    private String appId;
    /**
     * A non-empty value is what makes AdNetworkSelector count this network for banners.
     */
    private String banner;
    private String interstitial;
    private String nativeAd;
    private String rewarded;

    public int getAdNetworkId() {
        return adNetworkId;
    }

    public String getInterstitialClass() {
        return interstitialClass;
    }

    public void setInterstitialClass(String interstitialClass) {
        this.interstitialClass = interstitialClass;
    }

    public String getNativeClass() {
        return nativeClass;
    }

    public void setNativeClass(String nativeClass) {
        this.nativeClass = nativeClass;
    }

    public String getAppId() {
        return appId;
    }

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getNativeAd() {
        return nativeAd;
    }

    public String getRewarded() {
        return rewarded;
    }
}
