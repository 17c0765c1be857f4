/*
 * Starts ControlCenterService with the start-foreground action and is_show_icon set to false,
 * checking MainActivity's overlay permission first, and finishes without ever setting a layout.
 */
package com.privedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privedex.service.ControlCenterService;

public class HideIconActivity
  extends Activity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Intent intent = new Intent(this, ControlCenterService.class);
    intent.setAction("com.cc.foregroundservice.action.startforeground");
    intent.putExtra("is_show_icon", false);
    if (!MainActivity.hasOverlayPermission(this)) {
      finish();
    }
    startService(intent);
    finish();
  }
}
