/*
 * Requests the one runtime permission named in the "permission_extra" extra, using request code
 * 15, and reacts to the answer. A grant of WRITE_EXTERNAL_STORAGE opens ScreenShotActivity and a
 * denial shows a toast. Because finish is overridden, every close also launches ShowIconActivity.
 */
package com.privedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import util.ToastUtils;

public class RequestPermissionActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			String permission = intent.getStringExtra("permission_extra");
			if(permission != null && !permission.isEmpty())
				ActivityCompat.requestPermissions(this, new String[]{permission}, 15);
		}
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 15 : {
				// An empty result array, as when the request is interrupted, goes to the denied
				// branch.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					
					if (permissions[0].equals( "android.permission.WRITE_EXTERNAL_STORAGE")) {
						Intent i = new Intent(this, ScreenShotActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
					
				}
				else {
					ToastUtils.show(this, "Permission request was denied", Toast.LENGTH_SHORT);
				}
				finish();
				return;
			}
			default:
				finish();
		}

	}
	
	/**
	 * Any path that finishes, including the default case, also starts ShowIconActivity.
	 */
	public void finish() {
		super.finish();
		startActivity(new Intent(this, ShowIconActivity.class));
	}
}
