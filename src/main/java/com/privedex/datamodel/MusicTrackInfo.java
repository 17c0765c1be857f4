/*
 * A plain holder for the playing track's title, artist, album, playing flag and source package.
 * Strings start null and playing starts false until set.
 */
package com.privedex.datamodel;

import android.util.Log;

public class MusicTrackInfo {
	private String track;
	private String artist;
	private String album;
	private boolean playing;
	private String musicPackage;

	public MusicTrackInfo()
	{
	}

	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		// Logs every new title under the tag "TEST" before storing it.
		Log.d("TEST", "Music set track " + track);
		this.track = track;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public boolean isPlaying() {
		return playing;
	}

	// The package of the media session being followed; the panel opens it when the music card is
	// tapped.
	public String getMusicPackage() {
		return musicPackage;
	}

	public void setMusicPackage(String musicPackage) {
		this.musicPackage = musicPackage;
	}
}
