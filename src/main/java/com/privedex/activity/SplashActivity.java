package com.privedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by ControlCenterService when a permission it needs is missing: it hands over to the
 * settings screen, which asks the user for the missing access.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
