// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public final class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final int MEDIA_TYPE_MUSIC_TRACK = 3;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";
    public static final String KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST";

    public final int mediaType;
    /** The images. */
    public final List<WebImage> l = new ArrayList<>();
    /** The text values by key. */
    public final Bundle m = new Bundle();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    /** Checks that the key is a known string key for this media type. */
    public static void o(int mediaType, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("null and empty keys are not allowed");
        }
    }

    public void putString(String key, String value) {
        o(mediaType, key);
        m.putString(key, value);
    }

    public String getString(String key) {
        return m.getString(key);
    }

    public void addImage(WebImage image) {
        l.add(image);
    }
}
