/*
 * Lets one object stand in for any of four player callback types. Each method casts listener to
 * the matching interface and forwards the call. No method reads code. Whichever callback the
 * player fires, listener must implement that interface, or the cast throws ClassCastException.
 */
package app.listener;

import app.player.CompletionListener;
import app.player.ErrorListener;
import app.player.PlayerWrapper;
import app.player.SeekCompleteListener;
import app.player.TimedTextListener;

/**
 * A listener of PlayerWrapper's player handed on to the wrapper's own listener; code tells which:
 * 2 completion, 3 seek complete, 4 error, 5 timed text.
 */
public final class ModeActionListener implements CompletionListener, SeekCompleteListener, ErrorListener, TimedTextListener {
    public final PlayerWrapper wrapper;
    public final Object listener;
    public final int code;

    public ModeActionListener(PlayerWrapper wrapper, Object listener, int code) {
        this.wrapper = wrapper;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void onCompletion() {
        ((CompletionListener) listener).onCompletion();
    }

    @Override
    public void onSeekComplete() {
        ((SeekCompleteListener) listener).onSeekComplete();
    }

    @Override
    public boolean onError(int what, int extra) {
        // Passes back the inner listener's boolean unchanged.
        return ((ErrorListener) listener).onError(what, extra);
    }

    /**
     * The parameter is app.subtitle.ModeActionListener, a different class that shares this one's
     * simple name, hence the full name.
     */
    @Override
    public void onTimedText(app.subtitle.ModeActionListener text) {
        ((TimedTextListener) listener).onTimedText(text);
    }
}
