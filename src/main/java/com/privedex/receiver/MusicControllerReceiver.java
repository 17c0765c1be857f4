/*
 * Updates the service's music data from track-change broadcasts and refreshes the control center
 * view when it is attached. Track and artist come from the keys track and artist, with TRACK_NAME
 * and ARTIST_NAME as fallbacks. Below Lollipop it also reads the service's music-active flag 200
 * ms later and updates the play icon.
 */
package com.privedex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.settings.AppPreferences;

import com.privedex.service.ControlCenterService;

public class MusicControllerReceiver extends BroadcastReceiver {
	
	private ControlCenterService service;
	
	public MusicControllerReceiver(ControlCenterService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Log.d("TEST", "MusicControllerReceiver onReceive :" + intent.getAction());

            // Broadcasts without extras only produce the log line above.
            Bundle extras = intent.getExtras();
            if(extras != null) {
            	try {
            		String artist = extras.getString("artist");
            		String trackName = extras.getString("track");
            		Log.d("TEST", trackName + " " + artist);
            		// An empty value from a lowercase key falls back to the matching uppercase
            		// key.
            		if(TextUtils.isEmpty(trackName)) {
            			trackName = extras.getString("TRACK_NAME");
            		}
            		if(TextUtils.isEmpty(artist)) {
            			artist = extras.getString("ARTIST_NAME");
            		}
            		// If no track name arrived and the model has none yet, the saved
            		// music_app_name is used, or UNKNOWN if that is empty. If the model already
            		// has a track, trackName stays empty and the old track is kept.
            		if(TextUtils.isEmpty(trackName)) {
            			if(TextUtils.isEmpty(service.getDataModel().getTrack())) {
            				trackName = AppPreferences.getInstance(context).getString("music_app_name", "");
                			if(trackName == null || trackName.equals("")) {
                				trackName = "UNKNOWN";
                			}
            			}
            		}
            		if(!TextUtils.isEmpty(trackName)) {
            			service.getDataModel().setTrack(trackName);
            		}
            		// Unlike the track, the artist is always overwritten. For example, a broadcast
            		// with only a track name replaces the previous artist with Unknown.
            		service.getDataModel().setArtist(TextUtils.isEmpty(artist) ? "Unknown" : artist);
            		// The view is refreshed only when it exists and is attached to a window.
            		if (service.getControlCenterView() != null) {
            			if (service.getControlCenterView().isAttached()) {
            				service.getControlCenterView().refreshMusicInfo();
            			}
            		}
            		
            		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            	        // isMusicActive is read 200 ms after the broadcast rather than at once.
            	        // The Handler posts to the looper of the thread running onReceive, which
            	        // is the main thread unless the receiver was registered with another
            	        // handler.
            	        new Handler().postDelayed(new Runnable() {
            	            @Override
            	            public void run() {
            	            	service.getDataModel().setPlaying(service.isMusicActive());
            	            	if (service.getControlCenterView() != null) {
                        			if (service.getControlCenterView().isAttached()) {
                        				service.getControlCenterView().refreshPlayIcon();
                        			}
                        		}
            	            }
            	        }, 200);
            	   }
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
		}
	}
}
