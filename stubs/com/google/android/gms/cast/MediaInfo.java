// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast;

public final class MediaInfo {
    public final String contentId;
    public final int streamType;
    public final String contentType;
    public final MediaMetadata metadata;

    MediaInfo(String contentId, int streamType, String contentType, MediaMetadata metadata) {
        this.contentId = contentId;
        this.streamType = streamType;
        this.contentType = contentType;
        this.metadata = metadata;
    }

    public static final class Builder {
        public final String contentId;
        /** Stream type. */
        public int b = -1;
        /** Content type. */
        public String c;
        /** Metadata. */
        public MediaMetadata d;

        /**
         * Unlike the Cast library, whose Builder throws IllegalArgumentException for a null or
         * empty content ID, this stub stores any value unchecked.
         */
        public Builder(String contentId) {
            this.contentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            b = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            c = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            d = metadata;
            return this;
        }

        /** build() */
        public MediaInfo a() {
            return new MediaInfo(contentId, b, c, d);
        }

        public MediaInfo build() {
            return a();
        }
    }
}
