/*
 * Relays a media session's metadata changes and its play and pause changes to a
 * MediaSessionHandler.
 */
package com.privedex.receiver;

import android.annotation.SuppressLint;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import controls.MediaSessionHandler;

/**
 * The NewApi lint check is suppressed because MediaController callbacks exist only from Lollipop,
 * so this class should only be registered on those versions.
 */
@SuppressLint("NewApi")
public class MediaControllerCallback extends MediaController.Callback {
	
	private MediaSessionHandler listener;
	
	public MediaControllerCallback(MediaSessionHandler listener) {
		this.listener = listener;
	}
	
	@Override
	public void onMetadataChanged(MediaMetadata metadata) {
		super.onMetadataChanged(metadata);
		listener.updateMetadata(metadata);
	}
	
	@Override
	public void onPlaybackStateChanged(PlaybackState state) {
		super.onPlaybackStateChanged(state);
        // Only PAUSED and PLAYING update the handler. Other states, such as buffering or stopped,
        // leave the last playing flag unchanged.
        if (state.getState() == PlaybackState.STATE_PAUSED) {
        		listener.setPlaybackState(false);
        } else if (state.getState() == PlaybackState.STATE_PLAYING) {
        		listener.setPlaybackState(true);
        }
	}
}
