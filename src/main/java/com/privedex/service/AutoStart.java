/*
 * Starts ControlCenterService with its start-foreground action when a broadcast arrives, provided
 * three checks pass. The is_enable preference must be on, and it defaults to on when unset.
 * Overlay permission must be granted, and PermissionUtils must report the other permissions as
 * present. If any check fails, nothing starts.
 */
package com.privedex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privedex.activity.MainActivity;

import app.settings.AppPreferences;

import utils.PermissionUtils;
import utils.VersionUtils;

import android.support.v4.content.ContextCompat;

public class AutoStart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(AppPreferences.getInstance(context).getBoolean("is_enable", true)){
            if(MainActivity.hasOverlayPermission(context))
                if(PermissionUtils.hasPermissions(context)){
                    Intent i = new Intent(context, ControlCenterService.class);
                    i.setAction("com.cc.foregroundservice.action.startforeground");
                    // From Oreo on, a service launched from the background must be started as a
                    // foreground service, which must then call startForeground promptly. Older
                    // versions use plain startService.
                    if(VersionUtils.isOreoOrAbove()){
                        ContextCompat.startForegroundService(context, i);
                    }else {
                        context.startService(i);
                    }
                }
        }
    }
}
