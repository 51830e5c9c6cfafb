// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast.framework.media;

import java.util.ArrayList;
import java.util.List;

public final class NotificationOptions {
    public final List<String> actions;
    public final int[] compatActionIndices;
    public final String targetActivityClassName;

    NotificationOptions(List<String> actions, int[] compatActionIndices, String targetActivityClassName) {
        this.actions = actions;
        this.compatActionIndices = compatActionIndices;
        this.targetActivityClassName = targetActivityClassName;
    }

    public static final class Builder {
        /** Target activity class name. */
        public String a;
        /**
         * Starts empty here, whereas the public builder starts with the toggle-playback and
         * stop-casting actions and compat indices 0 and 1.
         */
        private List<String> actions = new ArrayList<>();
        private int[] compat = new int[0];

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            for (int index : compatActionIndices) {
                if (index < 0 || index >= actions.size()) {
                    throw new IllegalArgumentException("index " + index + " is outside the actions");
                }
            }
            this.actions = new ArrayList<>(actions);
            this.compat = compatActionIndices.clone();
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(actions, compat, a);
        }
    }
}
