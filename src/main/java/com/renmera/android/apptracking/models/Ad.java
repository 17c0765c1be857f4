/*
 * Holds one house ad as read from the server, with getters only, and moves through a Parcel field
 * by field. The constructor reads exactly the sequence that writeToParcel writes: id, three
 * strings, orientation, countdown, title.
 */
package com.renmera.android.apptracking.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One house ad from the ad server's /ads list. It travels to FullscreenAdActivity as an extra, so it
 * is Parcelable.
 */
public class Ad implements Parcelable {
    private int id;
    private String imageUrl;
    private String clickUrl;
    /**
     * The house native adapter drops ads whose name is empty or excluded.
     */
    private String adapterName;
    // an ActivityInfo.SCREEN_ORIENTATION_* value
    private int orientation;
    private int countdownSeconds;
    // shown as the house native ad's title
    private String title;

    /**
     * Reads must match writeToParcel in type and order; a field added to one method must be added
     * at the same place in the other.
     */
    protected Ad(Parcel in) {
        id = in.readInt();
        imageUrl = in.readString();
        clickUrl = in.readString();
        adapterName = in.readString();
        orientation = in.readInt();
        countdownSeconds = in.readInt();
        title = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild ads and arrays of ads from a Parcel.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel in) {
            return new Ad(in);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(imageUrl);
        dest.writeString(clickUrl);
        dest.writeString(adapterName);
        dest.writeInt(orientation);
        dest.writeInt(countdownSeconds);
        dest.writeString(title);
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public String getTitle() {
        return title;
    }
}
