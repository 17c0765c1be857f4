package com.privedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ha.PermissionUtils;

/**
 * Started by ControlCenterService when a permission it needs is missing: it opens the settings
 * screen, which asks for overlay access itself, and over it the write-settings screen when that
 * access is what the service lacks.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity starts first, so the write-settings request opened next sits above it; this
        // activity then finishes without showing anything.
        startActivity(new Intent(this, MainActivity.class));
        if (!PermissionUtils.hasRequiredPermission(this)) {
            PermissionUtils.requestRequiredPermission(this);
        }
        finish();
    }
}
