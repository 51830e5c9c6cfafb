// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast;

public final class MediaQueueItem {
    public final MediaInfo media;
    public final boolean autoplay;
    public final double preloadTime;

    MediaQueueItem(MediaInfo media, boolean autoplay, double preloadTime) {
        this.media = media;
        this.autoplay = autoplay;
        this.preloadTime = preloadTime;
    }

    public static final class Builder {
        private final MediaInfo media;
        private boolean autoplay = true;
        private double preloadTime;

        /**
         * Unlike the Cast library, which throws IllegalArgumentException when media is null, this
         * stub accepts null without a check.
         */
        public Builder(MediaInfo media) {
            this.media = media;
        }

        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        public Builder setPreloadTime(double preloadTime) {
            this.preloadTime = preloadTime;
            return this;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media, autoplay, preloadTime);
        }
    }
}
