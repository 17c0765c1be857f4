/*
 * Reads and sets stream volumes through AudioManager, where stream 3 is STREAM_MUSIC and stream 2
 * is STREAM_RING.
 */
package controls;

import android.content.Context;
import android.media.AudioManager;

public class VolumeController {
    private AudioManager audioManager;
    private int maxMusicVolume;
    private int maxRingVolume;

    public VolumeController(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.maxMusicVolume = this.audioManager.getStreamMaxVolume(3);
        this.maxRingVolume = this.audioManager.getStreamMaxVolume(2);
    }

    public int getMaxVolume(int stream) {
        return this.audioManager.getStreamMaxVolume(stream);
    }

    public boolean isMusicActive() {
        return this.audioManager != null && this.audioManager.isMusicActive();
    }

    public int getVolume(int stream) {
        return this.audioManager.getStreamVolume(stream);
    }

    public void setMusicVolumePercent(int percent) {
        // Scales the current maximum by the percentage and truncates the result. For example, a
        // maximum of 15 at 50 percent gives 7.5, which is set as 7. Flag 0 changes the volume
        // without showing the system volume UI.
        this.audioManager.setStreamVolume(3, (int) (((float) (this.audioManager.getStreamMaxVolume(3) * percent)) / 100.0f), 0);
    }
}
