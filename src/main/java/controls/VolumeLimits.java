/*
 * Looks up the maximum music (stream 3) and ring (stream 2) volumes once, at construction, and
 * keeps them in fields.
 */
package controls;

import android.content.Context;
import android.media.AudioManager;

public class VolumeLimits {
    private AudioManager audioManager;
    private int maxMusicVolume;
    private int maxRingVolume;

    public VolumeLimits(Context context) {
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.maxMusicVolume = this.audioManager.getStreamMaxVolume(3);
        this.maxRingVolume = this.audioManager.getStreamMaxVolume(2);
    }
}
