// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast.framework.media;

public final class CastMediaOptions {
    public final String expandedControllerActivityClassName;
    public final NotificationOptions notificationOptions;

    CastMediaOptions(String expandedControllerActivityClassName, NotificationOptions notificationOptions) {
        this.expandedControllerActivityClassName = expandedControllerActivityClassName;
        this.notificationOptions = notificationOptions;
    }

    public static final class Builder {
        /** Expanded controller activity class name. */
        public String b;
        /** Notification options. */
        public NotificationOptions c;

        public CastMediaOptions build() {
            return new CastMediaOptions(b, c);
        }
    }
}
