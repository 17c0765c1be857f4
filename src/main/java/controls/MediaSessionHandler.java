/*
 * Tracks what music is playing and passes it to the control center service. startListening chooses
 * by API level between a broadcast receiver for player-specific intents and watching active media
 * sessions through MediaSessionManager. For sessions, handleActiveSessions follows the first
 * controller and copies its play state, package and metadata into the service's data model. It
 * then attaches a MediaControllerCallback built with this handler. sendMediaKey sends media button
 * presses aimed at the package of the followed session. The controller, callback, packageName and
 * registered fields carry this state between calls.
 */
package controls;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import app.settings.AppPreferences;
import com.privedex.receiver.MediaControllerCallback;
import com.privedex.receiver.NotificationListener;
import com.privedex.service.ControlCenterService;

import java.util.Iterator;
import java.util.List;

public class MediaSessionHandler {
    private AudioManager audioManager;
    /**
     * Set from the followed controller in handleActiveSessions. While it is still null, setPackage
     * in sendMediaKey puts no package limit on the broadcast.
     */
    private String packageName;
    /**
     * The session currently followed, which is replaced whenever a new active-sessions list
     * arrives with at least one entry.
     */
    private MediaController controller;
    /**
     * Created once and reused, so each unregisterCallback call removes the same object that
     * registerCallback added.
     */
    private MediaControllerCallback callback;
    private MediaSessionManager sessionManager;
    private ComponentName mediaListenerComponent;
    private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;
    private ControlCenterService service;
    /**
     * Guards startListening so the receiver or session listener is added only once, until
     * unregisterMetadataReceiver clears it.
     */
    private boolean registered = false;

    public MediaSessionHandler(ControlCenterService service) {
        // "audio" is the value of Context.AUDIO_SERVICE, and the service is kept for its data
        // model and control center view.
        this.audioManager = (AudioManager) service.getSystemService("audio");
        this.service = service;
    }

    public void sendMediaKey(int key) {
        // One timestamp serves as both the down time and the event time. Only an ACTION_DOWN event
        // with repeat count 0 is sent, for example KEYCODE_MEDIA_PLAY_PAUSE for a play or pause
        // tap.
        long eventTime = SystemClock.uptimeMillis();
        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, key, 0));
        // Before Lollipop the key event goes straight to the configured music app
        if (Build.VERSION.SDK_INT < 21) {
            downIntent.setComponent(new ComponentName(AppPreferences.getInstance(service).getString("music_app_package", ""), AppPreferences.getInstance(service).getString("music_app_activity", "")));
        }
        downIntent.setPackage(this.packageName);
        // Sent as an ordered broadcast with no required permission, so receivers get it one at a
        // time in priority order.
        this.service.sendOrderedBroadcast(downIntent, null);
    }

    public void registerMetadataReceiver(BroadcastReceiver receiver) {
        // One filter collects the play-state, metadata and completion actions of many players, so
        // a single receiver handles them all. It is registered on the service, which is the
        // context that must later unregister it.
        IntentFilter iF = new IntentFilter();
        iF.addAction("com.android.music.metachanged");
        iF.addAction("com.android.music.playstatechanged");
        iF.addAction("com.android.music.playbackcomplete");
        iF.addAction("com.android.music.queuechanged");
        iF.addAction("com.htc.music.playstatechanged");
        iF.addAction("com.htc.music.playbackcomplete");
        iF.addAction("com.htc.music.metachanged");
        iF.addAction("com.miui.player.playstatechanged");
        iF.addAction("com.miui.player.playbackcomplete");
        iF.addAction("com.miui.player.metachanged");
        iF.addAction("com.rdio.android.metachanged");
        iF.addAction("com.rdio.android.playstatechanged");
        iF.addAction("com.rhapsody.playstatechanged");
        iF.addAction("com.rhapsody.metachanged");
        iF.addAction("com.tbig.playerpro.metachanged");
        iF.addAction("com.tbig.playerpro.playstatechanged");
        iF.addAction("com.tbig.playerprotrial.metachanged");
        iF.addAction("com.tbig.playerprotrial.playstatechanged");
        iF.addAction("com.samsung.sec.android.AppInfo.playstatechanged");
        iF.addAction("com.samsung.sec.android.AppInfo.playbackcomplete");
        iF.addAction("com.samsung.sec.android.AppInfo.metachanged");
        iF.addAction("com.sec.android.app.music.playstatechanged");
        iF.addAction("com.sec.android.app.music.playbackcomplete");
        iF.addAction("com.sec.android.app.music.metachanged");
        iF.addAction("com.samsung.music.metachanged");
        iF.addAction("com.samsung.music.playbackcomplete");
        iF.addAction("com.samsung.music.playstatechanged");
        iF.addAction("com.samsung.sec.metachanged");
        iF.addAction("com.samsung.sec.playbackcomplete");
        iF.addAction("com.samsung.sec.playstatechanged");
        iF.addAction("com.samsung.sec.android.metachanged");
        iF.addAction("com.samsung.sec.android.playbackcomplete");
        iF.addAction("com.samsung.sec.android.playstatechanged");
        iF.addAction("com.samsung.AppInfo.metachanged");
        iF.addAction("com.samsung.AppInfo.playstatechanged");
        iF.addAction("com.samsung.AppInfo.playbackcomplete");
        iF.addAction("com.jrtstudio.AnotherMusicPlayer.metachanged");
        iF.addAction("com.jrtstudio.AnotherMusicPlayer.playstatechanged");
        iF.addAction("com.jrtstudio.music.metachanged");
        iF.addAction("com.jrtstudio.music.playstatechanged");
        iF.addAction("com.doubleTwist.androidPlayer.metachanged");
        iF.addAction("com.doubleTwist.androidPlayer.playstatechanged");
        iF.addAction("com.pandora.android.metachanged");
        iF.addAction("com.pandora.android.playstatechanged");
        iF.addAction("com.nullsoft.winamp.playstatechanged");
        iF.addAction("com.nullsoft.winamp.metachanged");
        iF.addAction("com.e8tracks.playstatechanged");
        iF.addAction("com.e8tracks.metachanged");
        iF.addAction("com.jetappfactory.jetaudio.playstatechanged");
        iF.addAction("com.jetappfactory.jetaudio.metachanged");
        iF.addAction("com.jetappfactory.jetaudioplus.playstatechanged");
        iF.addAction("com.jetappfactory.jetaudioplus.metachanged");
        iF.addAction("com.soundcloud.android.playstatechanged");
        iF.addAction("com.soundcloud.android.metachanged");
        iF.addAction("com.apple.android.music.playstatechanged");
        iF.addAction("com.apple.android.music.metachanged");
        iF.addAction("com.spotify.music.playbackstatechanged");
        iF.addAction("com.spotify.music.metachanged");
        iF.addAction("fm.last.android.metachanged");
        iF.addAction("com.amazon.mp3.metachanged");
        iF.addAction("com.zing.mp3.metachanged");
        iF.addAction("com.zing.mp3.playbackstatechanged");
        iF.addAction("com.andrew.apollo.metachanged");
        iF.addAction("com.real.IMP.playstatechanged");
        iF.addAction("com.real.IMP.playbackcomplete");
        iF.addAction("com.real.IMP.metachanged");
        iF.addAction("com.sonyericsson.music.metachanged");
        iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY");
        iF.addAction("com.sonyericsson.music.TRACK_COMPLETED");
        iF.addAction("com.sonyericsson.music.playbackcomplete");
        iF.addAction("com.sonyericsson.music.playstatechanged");
        iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
        iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
        iF.addAction("com.amazon.mp3.playstatechanged");
        iF.addAction("com.maxmpz.audioplayer.playstatechanged");
        iF.addAction("fm.last.android.metachanged");
        iF.addAction("fm.last.android.playbackpaused");
        iF.addAction("fm.last.android.playbackcomplete");
        iF.addAction("com.adam.aslfms.notify.playstatechanged");
        iF.addAction("net.jjc1138.android.scrobbler.action.MUSIC_STATUS");
        // registered is not set here; startListening sets it after calling this method.
        this.service.registerReceiver(receiver, iF);
    }

    /**
     * Throws IllegalArgumentException if the receiver was never registered with this context.
     * Afterwards startListening registers it again.
     */
    public void unregisterMetadataReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
        this.registered = false;
    }

    /**
     * Copies the title and the artist into the data model and refreshes the view only while
     * it is visible. Null metadata, or API below 21, leaves the model unchanged.
     */
    public void updateMetadata(MediaMetadata metadata) {
        try {
            if (metadata == null || Build.VERSION.SDK_INT < 21) {
                return;
            }

            // The title falls back to UNKNOWN when it is null or empty. For example, a title of ""
            // with an artist of "" gives UNKNOWN and Unknown.
            CharSequence title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);

            if (title == null || title.length() == 0) {
                title = "UNKNOWN";
            }
            // An empty artist is shown as "Unknown".
            if ((metadata == null || "".equals(artist))) {
                artist = "Unknown";
            }
            Log.d("TEST", "Music getActiveSessions " + title.toString() + " " + metadata.toString());
            // Track and artist go into the model even when the view is detached, and in that case
            // only the refresh is skipped.
            this.service.getDataModel().setTrack(title.toString());
            this.service.getDataModel().setArtist(artist);
            if (this.service.getControlCenterView() != null && this.service.getControlCenterView().isAttached()) {
                this.service.getControlCenterView().refreshMusicInfo();
            }
        } catch (Exception ex) {
            // Any exception is caught and dropped, so a failure here never propagates into the
            // session callback or listener that called this.
            ex.getMessage();
        }
    }

    public void handleActiveSessions(List<MediaController> list) {
        // Below API 21 this does nothing, because the media session classes are not available
        // there.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Created on the first list with this handler as its argument, then reused for
                // every controller followed afterwards.
                if (this.callback == null) {
                    this.callback = new MediaControllerCallback(this);
                }
                // Only the first active session is followed
                Iterator<MediaController> it = list.iterator();
                // An empty list changes nothing, and the previous controller, package and callback
                // stay as they were.
                if (it.hasNext()) {
                    MediaController activeController = it.next();
                    Log.d("TEST", "getActiveSessions " + list.size() + " " + activeController.getPackageName());
                    // The callback leaves the session followed so far, so it no longer updates the card.
                    if (this.controller != null) this.controller.unregisterCallback(this.callback);
                    this.controller = activeController;
                    // Playing is true only when a playback state exists and equals STATE_PLAYING,
                    // so paused, buffering or a null state all give false. Unlike
                    // setPlaybackState, this does not refresh the play icon.
                    this.service.getDataModel().setPlaying(activeController.getPlaybackState() != null && activeController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING);
                    if (this.controller != null) {
                        this.controller.unregisterCallback(this.callback);
                        // The package is stored both here, for sendMediaKey, and in the model.
                        // Metadata is loaded at once because the callback only reports later
                        // changes.
                        this.packageName = this.controller.getPackageName();
                        this.service.getDataModel().setMusicPackage(this.packageName);
                        updateMetadata(this.controller.getMetadata());
                        // Registered last, after the current state has been copied into the model.
                        this.controller.registerCallback(this.callback);
                    }
                }
            } catch (Throwable th) {
                // Any Throwable from the controller calls is caught and dropped, and fields set
                // before the failure keep their new values.
                th.getMessage();
            }
        }
    }

    /**
     * Writes the play flag and redraws the play icon only while the control center view is
     * attached; otherwise only the model changes.
     */
    public void setPlaybackState(boolean isPlaying) {
        this.service.getDataModel().setPlaying(isPlaying);
        if (this.service.getControlCenterView() != null && this.service.getControlCenterView().isAttached()) {
            this.service.getControlCenterView().refreshPlayIcon();
        }
    }

    /**
     * Runs once, and again after unregisterMetadataReceiver. Below API 21 it registers the
     * broadcast receiver; from API 21 it watches active sessions through the notification listener
     * component, which must hold listener access or getActiveSessions throws SecurityException.
     */
    public void startListening(BroadcastReceiver mMusicReceiver) {
        if (!this.registered) {
            if (Build.VERSION.SDK_INT < 21) {
                registerMetadataReceiver(mMusicReceiver);
                this.registered = true;
            } else {
                this.sessionManager = (MediaSessionManager) this.service.getSystemService(Context.MEDIA_SESSION_SERVICE);
                this.mediaListenerComponent = new ComponentName(this.service, NotificationListener.class);
                // The listener ignores null lists and passes the others to handleActiveSessions,
                // which follows their first entry.
                this.sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                    @Override
                    public void onActiveSessionsChanged(List<MediaController> list) {
                        if (list != null) {
                            MediaSessionHandler.this.handleActiveSessions(list);
                        }
                    }
                };
                // The listener is added before the first read. That read loads the sessions that
                // are already active, which the listener would otherwise report only after the
                // next change.
                this.sessionManager.addOnActiveSessionsChangedListener(this.sessionsListener, this.mediaListenerComponent);
                handleActiveSessions(this.sessionManager.getActiveSessions(this.mediaListenerComponent));
            }
            this.registered = true;
        }
    }
}
