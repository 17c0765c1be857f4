/*
 * Callback run when a shared house inventory fetch ends, successful or not.
 */
package com.renmera.android.apptracking.ads.adapters;

public interface HouseInventoryListener {
    public void onInventoryLoaded();
}
