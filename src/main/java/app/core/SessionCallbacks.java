/*
 * Implements several callback interfaces in one class and picks the behaviour from kind, which
 * also decides what type target holds. With kind 25 the Cast session events drive a
 * Service_Playbck, flipping its castActive flag, attaching sessions and falling back to local
 * playback; most other kinds treat target as a CastHelper, refreshing the activity's options menu
 * and passing the session on. The remaining callbacks finish a FileAccessVideo after a result,
 * forward item clicks, describe a TrackInfo, or expose a Set held in target.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import music.search.player.mp3player.cut.music.FileAccessVideo;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.Service_Playbck;

import app.res.ItemClickListener2;

public final class SessionCallbacks implements ActivityResultCallback, SessionManagerListener, ItemClickListener2 {

    // Object the callbacks act on; its type depends on kind.
    public Object target;

    // Selects which behaviour the callbacks have.
    public int kind;

    /**
     * Volatile, so a reference written by one thread is seen by reads on other threads.
     */
    public static volatile SessionCallbacks instance;

    public SessionCallbacks(int callbackType, Object metadata) {
        kind = callbackType;
        target = metadata;
    }

    /**
     * Requires target to be a Set; the wrapper is a read-only view, so later changes to the set
     * still show through it.
     */
    public final Set getSnapshot() {
        Set listenersSet = (Set) target;
        synchronized (listenersSet) {
            return Collections.unmodifiableSet(listenersSet);
        }
    }

    @Override
    public final void d(Session session, int error) {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).castActive = false;
                return;
            }
        }
    }

    @Override
    public final void f(Session session, String sessionId) {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).getClass();
                return;
            }
        }
    }

    @Override
    public final void g(Session session, int errorCode) {
        // Runs for every kind; refreshMenu itself branches on kind.
        refreshMenu();
    }

    @Override
    public final void i(Session session, String sessionId) {
        // The session must be a CastSession, or the cast throws ClassCastException.
        endSession((CastSession) session);
    }

    @Override
    public final void k(Session session, int error) {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).getClass();
                // Kind 25 hands playback back from Cast to the service.
                stopPlayback();
                return;
            }
        }
    }

    @Override
    public final void l(Session session, boolean sessionFlag) {
        startSession((CastSession) session);
    }

    @Override
    public final void m(Session session, int code) {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).getClass();
                stopPlayback();
                return;
            }
        }
    }

    @Override
    public final void n(Session session) {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).getClass();
                return;
            }
        }
    }

    @Override
    public final void o(Session session) {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).getClass();
                return;
            }
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        // -1 is Activity.RESULT_OK; on success a "filedel" event goes to the default EventBus,
        // otherwise a long toast shows the failed string.
        if (((ActivityResult) result).getResultCode() == -1) {
            org.greenrobot.eventbus.EventBus.getDefault().post("filedel");
        } else {
            FileAccessVideo activity = (FileAccessVideo) target;
            Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_LONG).show();
        }
        ((FileAccessVideo) target).finish();
    }

    @Override
    public final void onItemClick(View view, long id, int position) {
        // Forwards to performClick so the view's own click listener handles the item.
        view.performClick();
    }

    /**
     * Target must be a Service_Playbck; playback resumes only when wasPlaying is set, otherwise
     * the service just leaves cast mode.
     */
    public final void stopPlayback() {
        ((Service_Playbck) target).getClass();
        ((Service_Playbck) target).setCastPlayback(false);
        if (((Service_Playbck) target).wasPlaying) {
            ((Service_Playbck) target).resumePlayback();
        }
    }

    @Override
    public String toString() {
        // Only kind 1 holds a TrackInfo; other kinds keep Object's default text.
        if (kind != 1) {
            return super.toString();
        }
        // 128 is only the initial buffer capacity; output looks like SessionCallbacks{null} when
        // no track is set.
        StringBuilder sb = new StringBuilder(128);
        sb.append(SessionCallbacks.class.getSimpleName());
        sb.append('{');
        MediaPlayer.TrackInfo mTrackInfo = (MediaPlayer.TrackInfo)target;
        if (mTrackInfo != null) {
            sb.append(mTrackInfo.toString());
        } else {
            sb.append("null");
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Kind 25 delegates to stopPlayback; other kinds need a CastHelper target.
     */
    public final void refreshMenu() {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).getClass();
                stopPlayback();
                return;
            }
            default: {
                cast.CastHelper manager = (cast.CastHelper) target;
                Activity activity = manager.activity;
                if (activity != null) {
                    // Asks the activity to rebuild its options menu so cast menu items reflect the
                    // ended session.
                    activity.invalidateOptionsMenu();
                }
                // The session is cleared before listeners run, so each onChanged call sees no
                // session.
                manager.session = null;
                ArrayList<cast.CastListener> arrayList = manager.listeners;
                if (arrayList != null) {
                    // A null listener list is skipped; every listener present is notified in list
                    // order.
                    for (cast.CastListener p : arrayList) {
                        p.onChanged();
                    }
                }
            }
        }
    }

    public final void startSession(CastSession castSession) {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).getClass();
                ((Service_Playbck) target).castActive = true;
                ((Service_Playbck) target).getClass();
                ((Service_Playbck) target).attachCastSession(castSession);
                return;
            }
            default: {
                cast.CastHelper manager = (cast.CastHelper) target;
                Activity activity = manager.activity;
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
                // The menu is invalidated first, then the new session is stored through
                // setSession.
                manager.setSession(castSession);
            }
        }
    }

    /**
     * Follows the same steps as startSession except that kind 25 leaves castActive unchanged.
     */
    public final void endSession(CastSession castSession) {
        switch (kind) {
            case 25: {
                ((Service_Playbck) target).getClass();
                ((Service_Playbck) target).getClass();
                ((Service_Playbck) target).attachCastSession(castSession);
                return;
            }
            default:
                cast.CastHelper manager = (cast.CastHelper) target;
                Activity activity = manager.activity;
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
                manager.setSession(castSession);
        }
    }

    /**
     * Chooses target from kind: a SparseArray for 8, null for 14, and an empty HashSet otherwise,
     * which getSnapshot can wrap.
     */
    public SessionCallbacks(int callbackType) {
        kind = callbackType;
        switch (callbackType) {
            case 8: {
                this.target = new SparseArray();
                return;
            }
            case 14: {
                target = null;
                return;
            }
            default: {
                target = new HashSet();
            }
        }
    }
}
