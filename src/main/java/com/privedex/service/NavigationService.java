package com.privedex.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service the user turns on so that the bar can run the system's global
 * actions (back, recents, notifications, quick settings, power dialog). While connected it is
 * reachable as {@link #instance}.
 */
public class NavigationService extends AccessibilityService {
    public static NavigationService instance;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Set only once the system has connected the service; callers must check for null, since
        // unbinding or destruction clears it again.
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared here as well as in onDestroy, so nothing keeps acting through an unbound
        // service.
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
