/*
 * Routes a dispatched event to one of several target objects, choosing the action by the integer
 * type fixed at construction. onEvent casts every event to VideoEvent and hands it to handleEvent.
 * handleEvent then casts target to the class that matches type and acts on it: it refreshes an ad
 * controller and re-dispatches its offsets, abandons audio focus, enables a controls holder, or
 * forwards the event to an interstitial's listener. The type and target pairing is set once by the
 * caller, so a mismatched pair fails with a ClassCastException at the cast in handleEvent.
 */
package com.facebook.ads;

import android.media.AudioManager;

import ads.AdController;
import ads.InterstitialHolder;
import ads.InterstitialVideoController;
import event.Event;
import task.Task;
import task.VideoEvent;
import app.ui2.AbstractOverlayView;
import app.ui2.BaseSeekListener;
import app.ui2.FocusAwareView;

import com.facebook.ads.internal.view.PlaybackView;
import com.facebook.ads.internal.view.video.controls.ControlsHolder;

import java.lang.ref.Reference;

public final class ActionTask extends Task {

    /**
     * Selects the branch in handleEvent: values 0 and 2 through 11 have their own cases, and any
     * other value, including 1 and negatives, falls to the interstitial-holder default.
     */
    public final int type;
    public final Object target;

    public ActionTask(int type, Object target) {
        super(0);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onEvent(Event ev) {
        // Each branch casts the event to VideoEvent and calls handleEvent, so an event of another
        // class throws ClassCastException whatever the type.
        switch (type) {
            case 0:
                handleEvent((VideoEvent) ev);
                return;
            case 2:
                handleEvent((VideoEvent) ev);
                return;
            case 3:
                handleEvent((VideoEvent) ev);
                return;
            case 4:
                handleEvent((VideoEvent) ev);
                return;
            case 5:
                handleEvent((VideoEvent) ev);
                return;
            case 6:
                handleEvent((VideoEvent) ev);
                return;
            case 7:
                handleEvent((VideoEvent) ev);
                return;
            case 8:
                handleEvent((VideoEvent) ev);
                return;
            case 9:
                handleEvent((VideoEvent) ev);
                return;
            case 10:
                handleEvent((VideoEvent) ev);
                return;
            case 11:
                handleEvent((VideoEvent) ev);
                return;
            default:
                handleEvent((VideoEvent) ev);
                return;
        }
    }

    public final void handleEvent(VideoEvent ev) {
        // Stays null unless focusRef exists and still yields a listener, in which case that
        // listener is what abandonAudioFocus receives.
        AudioManager.OnAudioFocusChangeListener focusListener = null;
        switch (type) {
            case 0:
                MediaViewVideoRenderer renderer = (MediaViewVideoRenderer) target;
                // getClass only forces a NullPointerException when target is null; type 0 does no
                // other work.
                renderer.getClass();
                return;
            case 2:
                AdController parent = (AdController) target;
                // All four must hold: a live session, a nonzero state, a view currently shown and
                // a controller not yet finished; otherwise the event is ignored.
                if (parent.session != null
                        && parent.state != 0
                        && parent.view.isShown()
                        && !parent.finished) {
                    // refresh runs before the dispatch, so bus listeners receive offsetX and
                    // offsetY as read after refresh returns.
                    parent.refresh();
                    parent.session.eventBus.dispatch(parent.offsetX, parent.offsetY);
                }
                return;
            case 3:
                FocusAwareView focusView = (FocusAwareView) target;
                AudioManager audioManager2 = (AudioManager) focusView.getContext().getApplicationContext()
                        .getSystemService("audio");
                // A Reference can be cleared, so get() may return null even when focusRef itself
                // is set.
                Reference focusRef = focusView.focusRef;
                if (focusRef != null) {
                    focusListener = (AudioManager.OnAudioFocusChangeListener) focusRef.get();
                }
                audioManager2.abandonAudioFocus(focusListener);
                return;
            case 4:
                BaseSeekListener seekListener = (BaseSeekListener) target;
                if (seekListener.position != 2) {
                    seekListener.getClass();
                    throw null;
                }
                return;
            case 5:
                ((ControlsHolder) target).controller.setEnabled(true);
                return;
            case 6:
                android.support.v4.media.b_2.B(target);
                throw null;
            case 7:
                AbstractOverlayView overlayView = (AbstractOverlayView) target;
                overlayView.getClass();
                throw null;
            case 8:
                android.support.v4.media.b_2.B(target);
                throw null;
            case 9:
                InterstitialVideoController interstitialVideoController = (InterstitialVideoController) target;
                // rendered is set before the listener check, so the flag is raised even when no
                // listener is attached.
                interstitialVideoController.rendered.set(true);
                if (interstitialVideoController.listener != null) {
                    interstitialVideoController.listener.send("videoInterstitalEvent", ev);
                    return;
                }
                return;
            case 10:
                PlaybackView playbackView = (PlaybackView) target;
                playbackView.getClass();
                return;
            case 11:
                android.support.v4.media.b_2.B(target);
                throw null;
            default:
                // Default branch, reached for type 1 and any value outside 0 to 11, forwards the
                // event under the same name that type 9 uses.
                InterstitialHolder holder = (InterstitialHolder) target;
                holder.events.send("videoInterstitalEvent", ev);
                return;
        }
    }
}
