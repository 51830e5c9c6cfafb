package app.music.util;

/**
 * Told when a list action (play, queue, add to playlist, delete...) has been handed on, so the
 * caller can finish its action mode.
 */
public interface ActionCallback {
    void onActionDone();
}
