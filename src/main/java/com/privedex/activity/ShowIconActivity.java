/*
 * Screen with no layout that starts ControlCenterService with the start-foreground action and
 * is_show_icon set, then closes at once.
 */
package com.privedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privedex.service.ControlCenterService;

public class ShowIconActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		Intent startIntent = new Intent(this, ControlCenterService.class);
		startIntent.setAction("com.cc.foregroundservice.action.startforeground");
		startIntent.putExtra("is_show_icon", true);
		// Without overlay permission the screen closes and the service is not started.
		if (!MainActivity.hasOverlayPermission(this)) {
			finish();
			return;
		}
		startService(startIntent);
		// Finishing right after the start keeps this screen from staying open; it exists only to
		// launch the service.
		finish();
	}
}
