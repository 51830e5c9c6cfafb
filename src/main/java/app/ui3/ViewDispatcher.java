/*
 * Implements many unrelated callbacks in one class, choosing its behaviour from the kind field and
 * the object held in target. Each constructor fixes which object target is: a shared-preferences
 * file, a CountDownLatch, a Bundle, a Paint, or an object supplied by the caller. Each callback
 * casts target to the type it needs, so a dispatcher must only be registered where its target
 * matches. A lazily created singleton wraps the preferences file and backs the static feature-flag
 * checks.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.internal.cast.zzar;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import filebrowser.ProgressListener;
import filebrowser.ProgressUpdater;


import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import music.search.player.mp3player.cut.music.FileAccessAudio;
import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.cutter.AudioEditor;
import music.search.player.mp3player.cut.music.extras.wizlr;

import app.res.ItemClickListener;
import app.res.ItemClickListener2;

import app.model.QueueEntry;

import app.list.CursorRecyclerAdapter;

import app.music.util.MediaUtils;
import app.music.util.PlaybackMenuListener;
import app.music.util.PlaybackService;

import app.premium.InappPurchaseQuery;
import app.premium.PremiumManager;

import app.ui4.AlbumFragment2;
import app.ui4.PlaylistsFragment;


import cast.CastHelper;




import org.greenrobot.eventbus.EventBus;




import preview.PendingTask;



import org.json.JSONException;
import org.json.JSONObject;

/**
 * A callback called on a dispatcher whose target has a different type fails with
 * ClassCastException at its cast.
 */
public final class ViewDispatcher implements OnSuccessListener, OnFailureListener, OnCanceledListener, ActivityResultCallback, CastStateListener, ProgressListener, ItemClickListener2, ItemClickListener, app.colorpicker.ColorPickerClickListener {

    /**
     * Picks the branch taken in the int constructor, onCastStateChanged, toString and onItemClick;
     * kinds those methods do not name fall to their default branch.
     */
    public int kind;
    /**
     * Its runtime type is set once by the constructor used and never changes.
     */
    public final Object target;

    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    public static ViewDispatcher instance;

    @Override
    public void onCastStateChanged(int newState) {
        // Kind 22 reacts only to state 4; every other kind treats target as a CastHelper and
        // reacts to any state except 1.
        switch (kind) {
            case 22: {
                if (newState == 4) {
                    try {
                        PlaybackService ps = MediaUtils.playbackService;
                        // The static service may be null, in which case the state change is
                        // ignored.
                        if (ps != null) {
                            try {
                                ps.attachCast();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                if (newState != 1) {
                    zzar delegate = ((CastHelper) target).castDelegate;
                    if (delegate != null) {
                        delegate.a();
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 1 prints its MediaFormat, for example "app.ui3.ViewDispatcher{null}" when
        // target is null; every other kind uses Object.toString.
        switch (kind) {
            case 1:
                StringBuilder sb = new StringBuilder(128);
                sb.append(ViewDispatcher.class.getName());
                sb.append('{');
                MediaFormat mf = (MediaFormat) target;
                if (mf != null) {
                    sb.append(mf.toString());
                } else {
                    sb.append("null");
                }
                sb.append('}');
                return sb.toString();
            default:
                break;
        }
        return super.toString();
    }

    /**
     * Returns true only when the ExoPlayer class can be loaded and the flag is true; if the class
     * is missing, the short-circuit skips reading preferences and the singleton is not created.
     */
    public static boolean isExoPlayerEnabled(Context context) {
        boolean z = true;
        boolean isExoPlayerHere = false;
        try {
            Class.forName("com.google.android.exoplayer2.ExoPlayer");
            isExoPlayerHere = true;
        } catch (ClassNotFoundException ignored) {}
        if (!isExoPlayerHere || !ViewDispatcher.getInstance(context).getBooleanPref("adnw_enable_exoplayer")) {
            z = false;
        }
        return z;
    }

    public static boolean isDebugOverlayEnabled(Context context) {
        // The first call creates the singleton from this context.
        return ViewDispatcher.getInstance(context).getBooleanPref("adnw_enable_debug_overlay");
    }

    public ViewDispatcher(Context context) {
        kind = 0;
        // Kind 0; getIntPref, getBooleanPref and importPreferences only work on a dispatcher built
        // here.
        target = context.getApplicationContext().getSharedPreferences("com.facebook.ads.FEATURE_CONFIG", Context.MODE_PRIVATE);
    }

    public ViewDispatcher(int kind) {
        this.kind = kind;
        // Kind 14 gets a latch of count 1, so one call to onSuccess, onFailure or onCanceled
        // releases its waiters; kind 15 gets a Bundle; every other kind gets an anti-aliased Paint
        // for setColor2 and setBlendMode.
        switch (kind) {
            case 14:
                target = new CountDownLatch(1);
                return;
            case 15:
                target = new Bundle();
                return;
            default:
                target = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }

    public ViewDispatcher(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    public ViewDispatcher(PendingTask task) {
        // Always kind 19.
        this(19, task);
    }

    /**
     * Values are stored as strings and parsed, for example "42" gives 42, while "abc", "null" or a
     * missing key give default_value. A key stored with a non-string type makes getString throw
     * ClassCastException.
     */
    public int getIntPref(int default_value, String pref_name) {
        int output_value = default_value;
        SharedPreferences sp = (SharedPreferences) target;
        String temp_value = sp.getString(pref_name, String.valueOf(default_value));
        try {
            if (!temp_value.equals("null")) {
                output_value = Integer.valueOf(temp_value);
            }
        } catch (NumberFormatException e) {
            // do nothing, don't change output value
        }
        return output_value;
    }

    /**
     * A missing key reads as "false"; Boolean.valueOf returns true only for "true" in any letter
     * case, so "yes" or "1" give false.
     */
    public boolean getBooleanPref(String pref_name) {
        boolean output_value = false;
        SharedPreferences sp = (SharedPreferences) target;
        String temp_value = sp.getString(pref_name, String.valueOf(output_value));
        if (!temp_value.equals("null")) {
            output_value = Boolean.valueOf(temp_value);
        }
        return output_value;
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static ViewDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewDispatcher.class) {
                if (instance == null) {
                    instance = new ViewDispatcher(context);
                }
            }
        }
        return instance;
    }

    public void setColor2(int value) {
        ((Paint) target).setColor(value);
    }

    public void setBlendMode(PorterDuff.Mode mode) {
        ((Paint) target).setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public boolean onProgress(double progressRatio) {
        long now = System.currentTimeMillis();
        AudioEditor aud = (AudioEditor) target;
        // Posts a UI update only when more than 1000 ms have passed since startTime, then resets
        // startTime, so a run of fast calls updates the UI at most once per second.
        if (now - aud.startTime > 1000L) {
            aud.runOnUiThread(new ProgressUpdater(this, progressRatio));
            aud.startTime = now;
        }
        // Passes the editor's running flag back to the caller on every call, throttled or not.
        return aud.running;
    }

    public void importPreferences(String json) throws JSONException {
        // Ignores null, empty and "[]" input. Malformed JSON throws before apply is reached, so a
        // failed import writes nothing.
        if (json != null && !json.isEmpty() && !json.equals("[]")) {
            SharedPreferences.Editor myEditor = ((SharedPreferences)target).edit();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                String value = jsonObject.getString(key);
                // Every value is written as a string, matching how getIntPref and getBooleanPref
                // read values back.
                myEditor.putString(key, value);
            }
            myEditor.apply();
        }
    }

    public void refreshList(List purchases) {
        InappPurchaseQuery ipuq = (InappPurchaseQuery) target;
        // Forwards the purchase list to PremiumManager with the owner and a false flag.
        PremiumManager.markPremiumFromPurchases(ipuq.owner, purchases, false);
    }

    @Override
    public void applyVisualColor(int color) {
        /* Apply and save custom visualization color */
        wizlr vh = ((PlaybackMenuListener) target).playback.visualizerView;
        // Recolours the visualizer only when it and its paint exist, but saves the colour under
        // "visualcolor" whenever defaultPrefs is present.
        if (vh != null) {
            Paint paint = vh.linePaint;
            if (paint != null) {
                paint.setColor(color);
            }
        }
        SharedPreferences sp = ((PlaybackMenuListener) target).playback.defaultPrefs;
        if (sp != null) {
            sp.edit().putInt("visualcolor", color).apply();
        }
    }

    /**
     * All three task outcomes count down the same latch; once the count reaches zero, further
     * calls have no effect.
     */
    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch)target).countDown();
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch)target).countDown();
    }

    @Override
    public void onFailure(Exception e) {
        ((CountDownLatch)target).countDown();
    }

    @Override
    public void onActivityResult(Object o) {
        ActivityResult as = (ActivityResult) o;
        // Posts the "filedel" event only on RESULT_OK; both branches finish the activity.
        if (as.getResultCode() == Activity.RESULT_OK) {
            EventBus.getDefault().post("filedel");
            (((FileAccessAudio) target)).finish();
        } else {
            Toast.makeText(((FileAccessAudio) target), ((FileAccessAudio) target).getString(R.string.failed), Toast.LENGTH_LONG).show();
            (((FileAccessAudio) target)).finish();
        }
    }

    @Override
    public void onItemClick(View view, long startOffset, int visibleListHeight) {
        // Ignores the offset and height and simply replays a click on the view.
        view.performClick();
    }

    @Override
    public void onItemClick(int pos, View view) {
        switch (kind) {
            case 27: {
                AlbumFragment2 t = (AlbumFragment2) target;
                // In action mode a click toggles the row's selection and redraws that row;
                // otherwise it opens detail screen 101 for the album.
                if (t.actionMode != null) {
                    AlbumFragment2.toggleSelection(t, pos);
                    t.albumAdapter.notifyItemChanged(pos);
                } else {
                    if (t.getActivity() != null && t.getActivity() instanceof MainActivity) {
                        String albId;
                        CursorRecyclerAdapter ca = t.albumAdapter;
                        try {
                            Cursor cursor = ca.cursor;
                            if (cursor != null && cursor.moveToPosition(pos)) {
                                albId = cursor.getString(cursor.getColumnIndex("_id"));
                            } else {
                                // A missing row leaves albId null, and String.valueOf then passes
                                // the text "null" as the id.
                                albId = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            albId = null;
                        }
                        ((MainActivity) t.getActivity()).showDetailFragment(101, new String[]{String.valueOf(albId)});
                    }
                }
                break;
            }
            default: {
                PlaylistsFragment t = (PlaylistsFragment) target;
                if (t.adapter != null) {
                    if (t.actionMode != null) {
                        // Rows at positions below viewType cannot be selected.
                        if (pos >= t.viewType) {
                            SparseBooleanArray a = t.adapter.selection;
                            boolean val = a.get(pos, false);
                            // Removes the entry instead of storing false, so the selection only
                            // ever holds true entries.
                            if (val) {
                                a.delete(pos);
                            } else {
                                a.put(pos, true);
                            }
                            t.adapter.notifyItemChanged(pos);
                        }
                    } else {
                        if (t.getActivity() != null && t.getActivity() instanceof MainActivity) {
                            try {
                                QueueEntry pb = (QueueEntry) t.adapter.items.get(pos);
                                long id = pb.addedTime;
                                // An addedTime of -1 opens screen 105 and -3 opens screen 106; any
                                // other value is treated as a playlist id.
                                if (id == -1L) {
                                    ((MainActivity) t.getActivity()).showDetailFragment(105, new String[]{});
                                } else if (id == -3L) {
                                    ((MainActivity) t.getActivity()).showDetailFragment(106, new String[]{});
                                } else {
                                    ((MainActivity) t.getActivity()).showPlaylist(id);
                                }
                            } catch (Exception e) {
                                // A bad position or an item that is not a QueueEntry is printed,
                                // and the click does nothing.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
